package app.core;

/**
 * Forwards each ˎ call's argument to the model's onActionClicked.
 */
class ModelActionListener implements Jv
{
    private final UserProfileEditModel model;
    
    public ModelActionListener(final UserProfileEditModel model) {
        this.model = model;
    }
    
    @Override
    public void ˎ(final Js emitter) {
        model.onActionClicked(emitter);
    }
}
