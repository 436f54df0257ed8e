/*
 * Keeps the chosen language and the server address in the private "helperdata" preferences, and
 * picks each screen text from a fixed table by that language. The setLang methods write the "lang"
 * key, and getLangCode reads it with Hungarian as the default. Every text getter maps the code to
 * a table column through LANGS. Writes use apply, so a value that was just set is read back at
 * once from the same preferences, before it reaches disk.
 */
package hu.brilador.marcali;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen language, the texts in that language and the API server's address, kept in
 * SharedPreferences. Hungarian is the language until another is chosen.
 */
public class HelperData {
    private static final String LANGS = "DEENHUPL";
    // One row a text, one column a language, in the order of LANGS.
    private static final String[][] TEXTS = {
            {"Keine Netzwerkverbindung.", "No network connection.", "Nincs hálózati kapcsolat.", "Brak połączenia z siecią."},
            {"Neu laden", "Reload", "Újratöltés", "Odśwież"},
            {"Informationen", "Information", "Információk", "Informacje"},
            {"Teilen über", "Share via", "Megosztás", "Udostępnij przez"},
            {"Veröffentlicht am", "Published on", "Közzétéve:", "Opublikowano"},
            {"Fotos", "photos", "fotó", "zdjęć"}};

    private SharedPreferences prefs;

    public HelperData(Context context) {
        prefs = context.getSharedPreferences("helperdata", Context.MODE_PRIVATE);
    }

    private void setLang(String code) {
        prefs.edit().putString("lang", code).apply();
    }

    public void setLangDE() { setLang("DE"); }

    public void setLangEN() { setLang("EN"); }

    public void setLangHU() { setLang("HU"); }

    public void setLangPL() { setLang("PL"); }

    public String getLangCode() {
        return prefs.getString("lang", "HU");
    }

    private String getText(int row) {
        // Each code in LANGS is two letters, so halving the match index gives the column: "EN" is
        // found at 2, giving column 1, and "PL" at 6, giving column 3. A code not in LANGS gives
        // -1, and -1 / 2 is 0, the German column.
        return TEXTS[row][LANGS.indexOf(getLangCode()) / 2];
    }

    public String getNetworkErrorText() { return getText(0); }

    public String getReloadText() { return getText(1); }

    public String getInfoMenuTitle() { return getText(2); }

    public String getShareViaText() { return getText(3); }

    public String getPublicOnText() { return getText(4); }

    public String getPhotoWord() { return getText(5); }

    /** The API server's address, without a trailing slash. */
    public String getServerUrl() {
        return prefs.getString("server", "https://placeguide.example");
    }

    public void setServerUrl(String url) {
        prefs.edit().putString("server", url).apply();
    }
}
