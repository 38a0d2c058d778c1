/*
 * Reuses MessageFragment unchanged under another name, adding no members.
 */
package social.dtftonight.co.activity.fragment;

import social.dtftonight.cecommon.ui.message.MessageFragment;

public class ProfileStubFragment extends MessageFragment {
}
