/*
 * Takes all of its behavior from VisitorMessageActivity, adding or overriding nothing.
 */
package social.dtftonight.co.activity;

import social.dtftonight.cecommon.ui.activity.message.VisitorMessageActivity;

public class MessageActivity extends VisitorMessageActivity {
}
