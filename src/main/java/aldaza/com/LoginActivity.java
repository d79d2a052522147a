package aldaza.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import aldaza.osp.android.R;

/**
 * Target of the "AldaZa.OSP.Relogin" action. The remote-assistance module has no login of its own
 * here: it takes the login reply that the app saved ("logininfo"/"login") and opens MainActivity
 * again with it, which signs the module in anew.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences logininfo = getSharedPreferences("logininfo", MODE_PRIVATE);
        String login = logininfo.getString("login", "");
        // The saved reply starts with "APIResult;00;" and ends with ";", the same cut the app
        // makes before it opens the module.
        if (login.length() > 14) {
            SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("login", login.substring(13, login.length() - 1));
            intent.putExtra("pattern", userInfo.getString("pattern", ""));
            intent.putExtra("Action", "Login");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.relogin_fail, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
