/*
 * Serializable source of user updates; each emitted Unit carries no data and serves only as a
 * signal to rebind.
 */
package app.core;

import io.reactivex.Observable;
import kotlin.Unit;

import java.io.Serializable;

public interface UserDataSource extends Serializable
{
    Observable<Unit> observeUser();

}
