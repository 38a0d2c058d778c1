// Stand-in for PermissionsDispatcher's PermissionRequest (permissions.dispatcher, shipped obfuscated as b.a.a_2),
// a library that can't be had in its obfuscated form.
package b.a;

public interface a_2 {

    /** proceed: go on and ask for the permissions */
    void a();

    /** cancel: the user declined the rationale; nothing to do by default */
    default void b() {
    }
}
