/*
 * Click handler on the email validation screen. It opens ChangeEmailActivity, building the intent
 * from the application context and starting it from the activity itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaltetec.reader.business.validemail.ChangeEmailActivity;
import com.zaltetec.reader.business.validemail.ValidemailActivity;

public class ValidEmailChangeClickListener implements View.OnClickListener {
    final ValidemailActivity activity;

    public ValidEmailChangeClickListener(ValidemailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starting from the activity rather than the application context means the intent needs no
        // new-task flag.
        activity.startActivity(new Intent(activity.getApplicationContext(), ChangeEmailActivity.class));
    }
}
