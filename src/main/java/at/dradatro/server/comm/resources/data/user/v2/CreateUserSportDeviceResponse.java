package at.dradatro.server.comm.resources.data.user.v2;

/**
 * Answer of a device registration; the device list is read again with the user's data.
 */
public class CreateUserSportDeviceResponse {
}
