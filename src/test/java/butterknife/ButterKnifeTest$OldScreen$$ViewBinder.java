package butterknife;

import android.view.View;

public class ButterKnifeTest$OldScreen$$ViewBinder<T extends ButterKnifeTest.OldScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, ButterKnifeTest.TITLE, "field 'title'");
    target.title = finder.castView(view, ButterKnifeTest.TITLE, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
