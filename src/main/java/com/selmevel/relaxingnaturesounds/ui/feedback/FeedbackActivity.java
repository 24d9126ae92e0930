/*
 * Collects a feedback form (name, email, a category from a spinner and a description), checks it,
 * and posts it through VolleyRequestHelper, with this activity as both the success and the error
 * listener. onCreate fills in the name and email saved from the last send and moves focus past the
 * fields it filled. A send click runs validateFields, then checkInternet, then saves name and
 * email, then calls sendToServer. sendToServer shows a progress dialog that onResponse,
 * onErrorResponse or onDestroy dismisses. A success closes the screen, while an error leaves the
 * form filled so the user can send again.
 */
package com.selmevel.relaxingnaturesounds.ui.feedback;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selmevel.relaxingnaturesounds.R;
import com.selmevel.relaxingnaturesounds.utils.DownloadUtils;
import com.selmevel.relaxingnaturesounds.utils.VolleyRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley reports the request made in sendToServer back to onResponse or onErrorResponse in this
 * same class.
 */
public class FeedbackActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {
    @BindView(R.id.textView_feedback_send)
    TextView textView_feedback_send;
    @BindView(R.id.imageView_feedback_back)
    ImageView imageView_feedback_back;
    @BindView(R.id.spinner_feedback_type)
    Spinner spinner_feedback_type;
    @BindView(R.id.editText_feedback_name)
    EditText editText_feedback_name;
    @BindView(R.id.editText_feedback_email)
    EditText editText_feedback_email;
    @BindView(R.id.editText_feedback_description)
    EditText editText_feedback_description;

    /**
     * Stays null until the first send creates it, which is why every dismiss path checks for null
     * before calling isShowing.
     */
    ProgressDialog progressDialog;
    /**
     * Keys for the last submitted name and email in the private preferences file named after the
     * package; onCreate reads them and the send click writes them.
     */
    final String NAME = "NAME", EMAIL = "EMAIL";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        bindingViews();

        // Both reads fall back to an empty default, which the checks below treat as nothing saved.
        String name = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(NAME, "");
        String email = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(EMAIL, "");

        // The two checks run in order, so with both values saved focus ends on the description,
        // and with only a name saved it lands on the email field.
        if (!name.equals("")) {
            editText_feedback_name.setText(name);
            editText_feedback_email.requestFocus();
        }
        if (!email.equals("")) {
            editText_feedback_email.setText(email);
            editText_feedback_description.requestFocus();
        }

        // Spinner rows come from the complaint_types string array, each drawn with
        // template_spinner_item; sendToServer later reads the text of the selected row's view.
        ArrayAdapter<String> complaintTypesAdapter = new ArrayAdapter<>(this, R.layout.template_spinner_item, getResources().getStringArray(R.array.complaint_types));
        spinner_feedback_type.setAdapter(complaintTypesAdapter);

        imageView_feedback_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView_feedback_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    if (checkInternet()) {
                        // Name and email are stored only after validation and the connectivity
                        // check pass, and before the request goes out, so they are kept even when
                        // the send then fails.
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                                .putString(NAME, editText_feedback_name.getText().toString())
                                .putString(EMAIL, editText_feedback_email.getText().toString())
                                .apply();
                        sendToServer();

                    }
                }
            }
        });

    }

    private void bindingViews() {
        spinner_feedback_type = findViewById(R.id.spinner_feedback_type);
        imageView_feedback_back = findViewById(R.id.imageView_feedback_back);
        textView_feedback_send = findViewById(R.id.textView_feedback_send);
        editText_feedback_name = findViewById(R.id.editText_feedback_name);
        editText_feedback_email = findViewById(R.id.editText_feedback_email);
        editText_feedback_description = findViewById(R.id.editText_feedback_description);
    }

    private boolean checkInternet() {
        // Returns the availability answer unchanged and shows the toast only on false, so the
        // click handler just branches on the result.
        if (new DownloadUtils(this).isInternetAvailable()) {
            return true;
        }
        Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        return false;
    }


    private boolean validateFields() {
        // The name must be non-empty after trimming and contain only ASCII letters after trimming,
        // and its untrimmed length must be 3 to 29. For example, "Al" fails on length, "Ann Lee"
        // fails the letters-only pattern because of the space, and " Al " passes because its
        // untrimmed length is 4.
        boolean isNameValid = !editText_feedback_name.getText().toString().trim().isEmpty()
                && editText_feedback_name.getText().toString().trim().matches("[a-zA-Z]*") && editText_feedback_name.getText().length() > 2 && editText_feedback_name.getText().length() < 30;

        boolean isDescriptionValid = !editText_feedback_description.getText().toString().trim().isEmpty();

        // The email is not trimmed, so surrounding spaces make it fail Patterns.EMAIL_ADDRESS.
        boolean isEmailValid = !editText_feedback_email.getText().toString().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(editText_feedback_email.getText().toString()).matches();

        // All three results are computed first, but only the first failure in the order name,
        // email, description gets a toast.
        if (!isNameValid) {
            Toast.makeText(this, "Please enter valid name", Toast.LENGTH_SHORT).show();
        } else if (!isEmailValid) {
            Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
        } else if (!isDescriptionValid) {
            Toast.makeText(this, "Please enter valid description", Toast.LENGTH_SHORT).show();
        }

        return isNameValid && isDescriptionValid && isEmailValid;

    }


    private void sendToServer() {
        String name = String.valueOf(editText_feedback_name.getText());
        String email = String.valueOf(editText_feedback_email.getText());
        String description = String.valueOf(editText_feedback_description.getText());
        // getSelectedView returns the row view on screen, and the cast expects
        // template_spinner_item's root to be a TextView.
        String type = ((TextView) spinner_feedback_type.getSelectedView()).getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        map.put("type", type);
        map.put("description", description);
        // Besides the form, the map carries the package name, a fixed "Android", the OS release
        // string, the literal 64 as app_version and the device model.
        map.put("package", getApplication().getPackageName());
        map.put("os", "Android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("app_version", String.valueOf(64));
        map.put("device", Build.MODEL);


        VolleyRequestHelper volleyRequestHelper = new VolleyRequestHelper(this);
        volleyRequestHelper.sendPostRequestWithParam("https://api.example/customer/addFeedback", map, this);

        // The dialog can't be cancelled, so the form stays blocked until onResponse,
        // onErrorResponse or onDestroy dismisses it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Feedback...");
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog when the screen is destroyed while a request is still pending.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(JSONObject response) {
        // Any exception from dismissing is swallowed so that finish still runs.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Any reply delivered here counts as success; the JSON content is not read.
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // The activity stays open with its fields intact, so another press of send builds a new
        // request and a new dialog.
        Toast.makeText(this, "Unable to send feedback, Please try again", Toast.LENGTH_SHORT).show();
    }
}
