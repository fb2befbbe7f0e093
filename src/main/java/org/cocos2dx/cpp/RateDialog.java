/*
 * Shows a localized rating prompt as a modal Android dialog and reports the outcome to a listener
 * the caller supplies. Both public entry points funnel into showDialog. It first asks the shared
 * static rate item whether a prompt is allowed, then builds the view, picks texts from a language
 * table, wires the close and OK buttons and shows the dialog. Each request ends in at most one
 * listener callback: hide when nothing is shown, or close or click from the buttons.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobshift.android.core.MobShiftClass;
import com.xz.snooker.R;

import java.util.HashMap;
import java.util.Map;

public class RateDialog {

    /**
     * Texts are keyed by lowercase language code, or by language plus country with no separator,
     * as built in showDialog. For example, zh with country CN gives zhcn, while zh with TW has no
     * such key and falls back to zh. The en entry is the last fallback, so it must stay.
     */
    private static Map<String, DialogLanguage> mapLanDesc = new HashMap<String, DialogLanguage>() {
        {
            put("en", new DialogLanguage("Rate Us", "If you like this APP, please give us 5 stars in the market, " +
                    "thank you for your support！", "Later", "OK"));
            put("zhcn", new DialogLanguage("给我们评分", "如果您喜欢这个应用，请在市场上给我们评5颗星，感谢您对我们的支持！", "下次吧", "好的"));
            put("zh", new DialogLanguage("給我們評分", "如果您喜歡這個應用，請在市場上給我們評5顆星，感謝您對我們的支持！", "下次吧", "好的"));
            put("ru", new DialogLanguage("оцените нас", "если вам нравится это приложение, дайте нам 5 звезд на рынке пожалуйста, спасибо за вашу поддержку！", "отмена", "ок"));
            put("uk", new DialogLanguage("оцените нас", "если вам нравится это приложение, дайте нам 5 звезд на рынке пожалуйста, спасибо за вашу поддержку！", "отмена", "ок"));
            put("tr", new DialogLanguage("Oyla", "Bu uygulamayı beğendiyseniz, uygulama sayfasından 5 yıldız veriniz lütfen, desteğiniz için teşekkürler!", "Hayır", "Şimdi oyla"));
            put("fr", new DialogLanguage("Évaluer cette application", "Évaluez cette application: aimez notre appli? Merci de nous soutenir avec vos vote (5 étoiles svp).", "Non, merci", "évaluer"));
            put("ja", new DialogLanguage("評価してください", "このアプリがお好きな方々は、五つ星の評価をお付けて下さい。誠にありがとうございます。", "評価しない", "評価する"));
            put("es", new DialogLanguage("Evalúanos", "Si te gusta esta aplicación, por favor dános 5 estrellas en el mercado, gracias por su aporte!", "No, Gracias", "Evaluar"));
            put("de", new DialogLanguage("Stimmen Sie für uns ab", "Wenn Ihnen diese App gefällt, geben Sie uns 5 Sterne in unserem Markt. Danke für Ihre Unterstützung!", "Später", "Jetzt"));
            put("ko", new DialogLanguage("우리에게 별점", "만약 이 응용을 좋아하면 우리에게 5성 평가주세요. 당신의 성원에 감사합니다！", "다음에", "그래"));
            put("th", new DialogLanguage("โปรดช่วยประเมินผลให้เราด้วย", "ถ้าคุณชอบ แอพพลิเค นี้ โปรดให้ระดับ 5 ดาวในตลาดด้วย ขอบคุณที่ช่วยสนับสนุน", "ในภายหลัง", "ตกลง"));
            put("pt", new DialogLanguage("Dê-nos escores", "Se você gostar deste aplicativo,  por favor, dê-nos cinco estrelas no mercado, obrigado por seu  colaboração", "Na próxima vez", "Ok"));
        }
    };

    /**
     * Shared by every call of showDialog; it decides whether a prompt may appear and is told when
     * one is shown and when OK is pressed. It is an inner-class instance, so it needs an outer
     * MobShiftClass object to be built.
     */
    private static MobShiftClass.RateItem rateItem = new MobShiftClass().new RateItem();

    /**
     * Callbacks for the three ends of a request: onDialogHide when showDialog returns without
     * showing, onDialogClose on the close image, and onDialogClick on OK. The dialog cannot be
     * cancelled by back or by a touch outside, so the buttons are the only way to dismiss it.
     */
    public interface RateDialogListener {
        void onDialogClick();

        void onDialogClose();

        void onDialogHide();
    }

    /**
     * Passes isCheck false, so the hasClickRate check is skipped and only hasRate decides.
     */
    public static void showClickRate(Context context, final RateDialog.RateDialogListener listener) {
        showDialog(context, false, listener);
    }

    /**
     * Passes isCheck true, so the prompt is also skipped when hasClickRate reports true for this
     * context.
     */
    public static void showQuitRate(Context context, final RateDialog.RateDialogListener listener) {
        showDialog(context, true, listener);
    }

    private static void showDialog(final Context context, boolean isCheck, final RateDialog.RateDialogListener listener) {
        // Every early return still calls onDialogHide, so the caller is never left waiting; a null
        // listener is allowed at every callback.
        if (!rateItem.hasRate()) {
            if (listener != null) {
                listener.onDialogHide();
            }
            return;
        }

        if (isCheck && rateItem.hasClickRate(context)) {
            if (listener != null) {
                listener.onDialogHide();
            }
            return;
        }

        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.ratedialog, null);
        Button btnOK = dialogView.findViewById(R.id.ratedialog_btn_ok);
        ImageView btnClose = dialogView.findViewById(R.id.ratedialog_btn_close);

        // Tries the most specific key first and falls back twice. For example, en with country US
        // gives enus, which is absent, so en matches; an unlisted language such as it ends at en.
        // The lookups below therefore never get null.
        String lan = getLanguage(context).toLowerCase() + getCountry(context).toLowerCase();
        if (!mapLanDesc.containsKey(lan)) lan = getLanguage(context).toLowerCase();
        if (!mapLanDesc.containsKey(lan)) lan = "en";

        ((TextView) dialogView.findViewById(R.id.ratedialog_title)).setText(mapLanDesc.get(lan).title);
        ((TextView) dialogView.findViewById(R.id.ratedialog_desc)).setText(mapLanDesc.get(lan).desc);
        // Only the OK button takes a text from the table; the close control is an image.
        btnOK.setText(mapLanDesc.get(lan).rbtn);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogClose();
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickRateButton runs before dismiss and before the listener, so the rate item
                // sees the click before the caller reacts to it.
                rateItem.clickRateButton(context);
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogClick();
                }
            }
        });

        // Must come before setContentView, because Android rejects a window feature request made
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returning true consumes only the search key. Other keys, back included, go to default
        // handling, which cannot cancel because the dialog is not cancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        dialog.setContentView(dialogView);

        // Tells the rate item the prompt is being shown, just before it appears.
        rateItem.showRate(context);

        dialog.show();

    }

    /**
     * The dialog's texts in one language: title, description, left and right button.
     */
    static class DialogLanguage {
        final String title;
        final String desc;
        final String lbtn;
        final String rbtn;

        DialogLanguage(String title, String desc, String lbtn, String rbtn) {
            this.title = title;
            this.desc = desc;
            this.lbtn = lbtn;
            this.rbtn = rbtn;
        }
    }

    /**
     * Read from the context's current resource configuration on each call, so the result follows
     * the locale in effect at that moment.
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

}
