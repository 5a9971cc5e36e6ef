package app.core;

/**
 * Casts the emitted unit system to Integer and triggers a full reload.
 */
class DistanceUnitChangeConsumer implements SW
{
    private final DistancePresenter presenter;

    public DistanceUnitChangeConsumer(final DistancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void ˎ(final Object o) {
        this.presenter.reloadOnUnitSystemChange((Integer)o);
    }
}
