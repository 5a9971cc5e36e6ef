/*
 * Writes the token given to the constructor to the band as a MasterToken, then waits for onSuccess
 * or onError. OrbitTokenMigrationState uses this state to push a token during migration.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.MasterToken;
import com.dradatro.android.btle.orbit.command.SetTokenCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitSetTokenState extends BaseState implements OrbitBluetoothHelper.SetCallback {

    private final long mToken;

    /**
     * The value is fixed at construction, so writing a different token needs a new state.
     */
    public OrbitSetTokenState(long token) {
        mToken = token;
    }

    public void start(Context context) throws Exception {
        MasterToken token = new MasterToken();
        token.setToken(mToken);
        OrbitBluetoothHelper.send(context, new SetTokenCommand(token), this);
        waitForResult();
    }

    @Override
    public void onSuccess() {
        mCondition.open();
    }

    @Override
    public void onError() {
        mError = new OrbitConnectionException(this.getClass().getSimpleName());
        mCondition.open();
    }
}
