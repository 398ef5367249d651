/*
 * Text watcher on the reply box. Of its three hooks only afterTextChanged acts, and it recomputes
 * the send button state from the whole current text after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltetec.reader.business.review.ReviewDetailActivity;

/**
 * The send button is enabled only while the reply box holds some text.
 */
public class ReplyTextWatcher implements TextWatcher {
    final ReviewDetailActivity activity;

    public ReplyTextWatcher(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, a box that holds only spaces or line breaks keeps the button
        // disabled.
        activity.setButtonEnabled(s.toString().trim().length() > 0);
    }
}
