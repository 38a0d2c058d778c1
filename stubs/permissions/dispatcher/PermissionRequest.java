// Stand-in for PermissionsDispatcher's PermissionRequest (permissions.dispatcher), a library that can't be had at a
// version that fits this build.
package permissions.dispatcher;

/**
 * Here cancel() defaults to doing nothing. The library declares it abstract, so every
 * implementation must supply it.
 */
public interface PermissionRequest {

    /** go on and ask for the permissions */
    void proceed();

    /** the user declined the rationale; nothing to do by default */
    default void cancel() {
    }
}
