package app.core;

/**
 * Casts the result to String and hands it to showDistanceMonth.
 */
class DistanceMonthConsumer implements SW
{
    private final DistancePresenter presenter;
    
    public DistanceMonthConsumer(final DistancePresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void ˎ(final Object o) {
        this.presenter.showDistanceMonth((String)o);
    }
}
