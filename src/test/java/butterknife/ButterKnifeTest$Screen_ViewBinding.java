package butterknife;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ButterKnifeTest$Screen_ViewBinding implements Unbinder {
  private ButterKnifeTest.Screen target;

  private View buttonView;

  public ButterKnifeTest$Screen_ViewBinding(final ButterKnifeTest.Screen target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, ButterKnifeTest.TITLE, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, ButterKnifeTest.BUTTON, "field 'button' and method 'onButtonClicked'");
    target.button = view;
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ButterKnifeTest.Screen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.button = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
