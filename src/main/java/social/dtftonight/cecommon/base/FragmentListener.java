/*
 * Marker interface a host activity implements so BaseFragment keeps a reference to it.
 */
package social.dtftonight.cecommon.base;

public interface FragmentListener {
}
