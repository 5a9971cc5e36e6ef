// Stand-in for ButterKnife 8's Unbinder (part of the ButterKnife runtime written here, as the
// library's own ButterKnife class cannot stand beside the one that serves both APIs): what
// ButterKnife.bind returns; unbind() lets go of the bound views.
package butterknife;

public interface Unbinder {
    void unbind();

    /** Binds nothing, so unbinds nothing. */
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
