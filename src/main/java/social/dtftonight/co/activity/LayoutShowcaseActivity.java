/*
 * Binds twenty-two views from one layout, then runs five setup methods in a fixed order:
 * hideOverlay, initHeader, adjustLayout, clickPrimary and highlightViews. Each method reads fields
 * directly, so all lookups must finish first. titleBar gets a long click twice, once from
 * adjustLayout and once from highlightViews. The other steps change visibility, position, minimum
 * height and child order.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class LayoutShowcaseActivity extends BaseActivity {
	private RelativeLayout headerPanel;
private ImageView logoIcon;

private LinearLayout hiddenRow;

private RelativeLayout contentPanel;

private TextView captionText;
private LinearLayout toolbarRow;
private TextView titleText;

private TextView subtitleText;

private LinearLayout listRow;
private RelativeLayout cardPanel;

private ImageView heroIcon;
private RelativeLayout sidePanel;

private RelativeLayout leftPanel;

private View divider;

private RelativeLayout rightPanel;
private LinearLayout actionRow;

private RelativeLayout titleBar;

private RelativeLayout footerPanel;

private LinearLayout bottomRow;
private View bottomDivider;
private ImageView badgeIcon;
private LinearLayout bannerRow;

	public void hideOverlay() {
	heroIcon.animate();
	// INVISIBLE hides the row but keeps its space in the layout, unlike GONE, which removes it.
	hiddenRow.setVisibility(LinearLayout.INVISIBLE);
}

public void initHeader() {
	
}

public void adjustLayout() {
	// setLeft places the left edge at 23 pixels directly; a later layout pass can override it from
	// the layout params.
	sidePanel.setLeft(23);
	// performLongClick calls the long-click listener, if set, and returns whether the event was
	// consumed.
	titleBar.performLongClick();
}

public void clickPrimary() {
	// Fires actionRow's click listener, if any, as if it had been tapped.
	actionRow.performClick();
}
public void highlightViews() {
	titleBar.performLongClick();
	captionText.bringToFront();
	// The minimum height is in raw pixels, so 76 does not scale with screen density.
	captionText.setMinimumHeight(76);
	// bringToFront moves a view to the end of its parent's child list, so in a LinearLayout parent
	// it also moves to the last position.
	toolbarRow.bringToFront();
}
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.qpqbtlpgkrsb);
headerPanel = (RelativeLayout) findViewById(R.id.khhgmkoxfucc);
logoIcon = (ImageView) findViewById(R.id.ebbeyyomrytx);
hiddenRow = (LinearLayout) findViewById(R.id.itxyjrogexsy);
contentPanel = (RelativeLayout) findViewById(R.id.ypairbfyubez);
captionText = (TextView) findViewById(R.id.oednglnkztfr);
toolbarRow = (LinearLayout) findViewById(R.id.pabpmkgkgqvf);
titleText = (TextView) findViewById(R.id.llqcsixpecmu);
subtitleText = (TextView) findViewById(R.id.ohflxpezilaz);
listRow = (LinearLayout) findViewById(R.id.jtacsdaoypqw);
cardPanel = (RelativeLayout) findViewById(R.id.kivucigvwcta);
heroIcon = (ImageView) findViewById(R.id.nuswcthtjonm);
sidePanel = (RelativeLayout) findViewById(R.id.dbgdtszyfcqo);
leftPanel = (RelativeLayout) findViewById(R.id.ofskdjkreoos);
divider = findViewById(R.id.kajoxpepmqbg);
rightPanel = (RelativeLayout) findViewById(R.id.wyxbihyxypax);
actionRow = (LinearLayout) findViewById(R.id.grpiltlwdqiy);
titleBar = (RelativeLayout) findViewById(R.id.ugrmcizbupjd);
footerPanel = (RelativeLayout) findViewById(R.id.tddspsaotglo);
bottomRow = (LinearLayout) findViewById(R.id.scafweiybmlu);
bottomDivider = findViewById(R.id.abrekcaaamft);
badgeIcon = (ImageView) findViewById(R.id.rhkzdkptybgc);
bannerRow = (LinearLayout) findViewById(R.id.gjqoqnvxaojb);
hideOverlay();
initHeader();
adjustLayout();
clickPrimary();
highlightViews();
}
}
