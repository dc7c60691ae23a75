package butterknife;

/**
 * Own ButterKnife runtime (stand-in): undoes one bind call.
 */
public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
