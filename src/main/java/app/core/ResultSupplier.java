package app.core;

class ResultSupplier implements Callable2 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ResultSupplier INSTANCE = new ResultSupplier();

    public ResultSupplier() {
    }

    @Override
    public Object call() {
        return MeLoginConfig.createLoginObservable();
    }
}
