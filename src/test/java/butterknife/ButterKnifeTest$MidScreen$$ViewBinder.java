package butterknife;

import android.view.View;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ButterKnifeTest$MidScreen$$ViewBinder<T extends ButterKnifeTest.MidScreen> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, ButterKnifeTest.TITLE, "field 'title'");
    target.title = finder.castView(view, ButterKnifeTest.TITLE, "field 'title'");
    return new Unbinder() {
      @Override
      public void unbind() {
        target.title = null;
      }
    };
  }
}
