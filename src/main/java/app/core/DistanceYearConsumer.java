package app.core;

/**
 * Casts the result to String and hands it to showDistanceYear.
 */
class DistanceYearConsumer implements SW
{
    private final DistancePresenter presenter;

    public DistanceYearConsumer(final DistancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void ˎ(final Object o) {
        this.presenter.showDistanceYear((String)o);
    }
}
