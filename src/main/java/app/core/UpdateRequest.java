package app.core;

import java.io.Serializable;

/**
 * base class describing the parameters of a firmware update request
 * 
 */
public abstract class UpdateRequest implements Serializable {

}
