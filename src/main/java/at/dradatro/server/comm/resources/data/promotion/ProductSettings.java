package at.dradatro.server.comm.resources.data.promotion;

/**
 * The products the user has, as the backend sends them.
 */
public class ProductSettings {
}
