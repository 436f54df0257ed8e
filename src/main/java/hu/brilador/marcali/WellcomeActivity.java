/*
 * Welcome screen where the user taps a flag to pick the app language, which is stored through
 * HelperData before MainActivity opens. The user can also open the server's policy page in an
 * outside viewer. On creation it only logs any intent extras it was started with.
 */
package hu.brilador.marcali;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class WellcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);

        if(getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d("GCM", "Key: " + key + " Value: " + value);
            }

        }
    }


    /**
     * Hands the server URL plus /policy to whatever app handles ACTION_VIEW for that URI.
     */
    public void openPolicy(View v) {

        HelperData HP = new HelperData(this);
        Uri policyLink = Uri.parse(HP.getServerUrl() + "/policy");
        startActivity(new Intent(Intent.ACTION_VIEW, policyLink));
    }


    public void startMainActivity(View v) {
        HelperData HP = new HelperData(this);
        Log.d("selectedflag", Integer.toString(v.getId()));

        // The id of the tapped flag view picks the language. A view with any other id leaves the
        // stored language unchanged but still opens MainActivity.
        switch (v.getId()) {
            case (R.id.flagde):
                HP.setLangDE();
                break;
            case (R.id.flagen):
                HP.setLangEN();
                break;
            case (R.id.flaghu):
                HP.setLangHU();
                break;
            case (R.id.flagpl):
                HP.setLangPL();
                break;
        }
        Intent wIntent = new Intent(this, MainActivity.class);
        startActivity(wIntent);
    }
}
