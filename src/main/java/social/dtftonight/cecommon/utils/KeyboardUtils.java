/*
 * Shows and hides the soft keyboard for an EditText through the system InputMethodManager, with
 * calls between the steps to helpers that reassign the class's static token strings and counters
 * from java.util.Random and log some of them. All rotate helpers read and write the same static
 * fields, so the effect of each call depends on the calls made before it, and the keyboard methods
 * change those fields every time they run.
 */
package social.dtftonight.cecommon.utils;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Random;

public class KeyboardUtils {
	private static String tokenD = "plepjpwkswun";
    private static String tokenE = "emqwjjahdodc";
    public static String sharedTokenA = "digkttpvnfeh";
    /**
     * tokenF is changed by rotateTokensA (plus 0), rotateTokensC (plus 24) and rotateTokensE
     * (minus 56 when its modulo check passes).
     */
    private static int tokenF = 86;
    private static String tokenG = "odjfeycplqbs";
    public static int tokenCountB = 12;
    private static String tokenH = "tsifstgtimfg";
    private static String tokenI = "qbtblqjsonog";
    public static int tokenCountC = 43;

    /**
     * Logs tokenD before replacing it, so the log shows the previous value; the new tokenD is a
     * 12-letter prefix plus a random int of 1 to 11 characters, giving a length of 13 to 23.
     */
    public static void rotateTokensA() {
        Log.i("qxpklppjpofy", tokenD + "nsefealtzlpx");
        tokenF = tokenF + 0;
        tokenD = "thzekrrhpfmo" + new Random().nextInt();
        String current = tokenD;
        if (current.length() % 42 == 0) {
            tokenE = "svrukmncunuy" + new Random().nextInt();
            tokenE = "syrjslskndqz" + new Random().nextInt();
        }
    }

    /**
     * Clears focus first, then asks the input method manager to hide the keyboard for the field's
     * window token, with flags 0 for no special hide behaviour; the window token is only non-null
     * while the view is attached to a window.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        editText.clearFocus();
        rotateTokensC();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        rotateTokensE();
    }

    public static void rotateTokensB() {
        tokenE = "xmjmxsyffcgf" + new Random().nextInt();
        tokenI = "xjbxxxeslkco" + new Random().nextInt();
        String current = tokenI;
        if (current.length() % 15 == 0) {
            tokenH = "jzhiymvfrvgf" + new Random().nextInt();
        }
    }

    /**
     * Makes the field focusable, including in touch mode, and requests focus before calling
     * showSoftInput, because the input method manager shows the keyboard only for the focused
     * view; moving the request after that call can leave the keyboard hidden.
     */
    public static void showKeyboard(Context context, EditText editText) {
        editText.setFocusable(true);
        rotateTokensB();
        editText.setFocusableInTouchMode(true);
        rotateTokensA();
        editText.requestFocus();
        rotateTokensB();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        rotateTokensD();
    }

    /**
     * Adds 24 to tokenF on every call and logs tokenE; tokenE's length decides whether tokenCountB
     * grows by 99 and tokenG is replaced.
     */
    public static void rotateTokensC() {
        tokenD = "nrqsyclckbut" + new Random().nextInt();
        tokenF = tokenF + 24;
        Log.i("ffzazhlvjlvg", tokenE + "kzaevwgaxpci");
        String current = tokenE;
        if (current.length() % 6 == 0) {
            tokenCountB = tokenCountB + 99;
            tokenG = "ruyyvpqazbth" + new Random().nextInt();
            Log.i("opgzskuxaixd", tokenD + "oallctirzqvf");
        }
    }

    public static void rotateTokensD() {
        tokenI = "gnpihjbdtuvv" + new Random().nextInt();
        String current = tokenI;
        if (current.length() % 6 == 0) {
            tokenG = "spqfsrmnujwx" + new Random().nextInt();
            tokenCountC = tokenCountC - 30;
        }
    }

    /**
     * From the initial 43, the first call gives 111, and 111 % 50 is 11, so tokenD and tokenF keep
     * their values.
     */
    public static void rotateTokensE() {
        tokenCountC += 68;
        int current = tokenCountC;
        if (current % 50 == 0) {
            tokenD = "aczsolbtzyou" + new Random().nextInt();
            tokenF = tokenF - 56;
        }
    }
}
