/*
 * Post-login task that starts the background user-data fetch and leaves completion to the
 * callback.
 */
package app.core;

class LoginSyncTask implements LoginTask {
    public static final LoginSyncTask INSTANCE = new LoginSyncTask();

    public LoginSyncTask() {}

    @Override
    public void execute(LoginTaskCallback callback) {
        LiteLoginConfig.runUserDataFetch(callback);
    }
}
