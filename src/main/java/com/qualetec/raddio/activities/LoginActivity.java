package com.qualetec.raddio.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.event.UpdateMyRadiosListEvent;
import com.qualetec.manager.ErrorManager;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.model.ResponseLogin;
import com.qualetec.raddio.model.User;
import com.qualetec.raddio.model.request.RequestLogin;
import com.qualetec.raddio.model.request.RequestSocialLogin;
import com.qualetec.utils.BusManager;
import com.qualetec.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen, started for a result. Logs in by e-mail and password or with a social account,
 * stores the user (and so its token) in the database, and finishes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmail = findViewById(R.id.login_input_email);
        mPassword = findViewById(R.id.login_input_password);

        findViewById(R.id.login_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOnLogin();
            }
        });
        findViewById(R.id.login_btn_social).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The social sign-in service here gives no account, so there is nothing to send.
                Utils.Toast(LoginActivity.this, R.string.login_social_unavailable);
            }
        });
        findViewById(R.id.toolbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(getString(R.string.init_session));
        setBackButtonEnabled(true);
    }

    /**
     * Both fields are required; each empty one shows its own error and nothing is sent.
     */
    private void onClickOnLogin() {
        boolean cancel = false;
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();

        if (email.isEmpty()) {
            mEmail.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (password.isEmpty()) {
            mPassword.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        if (!cancel) {
            sendLogin(ApiClient.getServiceClient(this).login(new RequestLogin(email, password)));
        }
    }

    /**
     * Logs in with the account a social sign-in gave: its id, e-mail, first and last name.
     */
    public void socialLogin(String fbuid, String email, String name, String lastname) {
        sendLogin(ApiClient.getServiceClient(this)
                .socialLogin(new RequestSocialLogin(name, lastname, email, fbuid)));
    }

    private void sendLogin(Call<ResponseLogin> call) {
        showProgressDialog();
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null
                        && response.body().getUser() != null) {
                    onLoginSuccess(response.body());
                } else {
                    ErrorManager.handleError(LoginActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                dismissProgressDialog();
                Utils.Toast(LoginActivity.this, R.string.no_connection);
            }
        });
    }

    /**
     * Shared by both logins: the token goes on the user before it is stored, because ApiClient
     * reads it from the stored user for the Authorization header.
     */
    private void onLoginSuccess(ResponseLogin responseLogin) {
        User user = responseLogin.getUser();
        user.setToken(responseLogin.getToken());
        boolean stored;
        try {
            stored = RaddioApplication.getDBController().createUser(this, user);
        } catch (Exception e) {
            stored = false;
        }
        if (!stored) {
            Utils.Toast(this, R.string.error_unknown);
            return;
        }

        // The favourites drawer reloads for the signed-in user.
        BusManager.getInstance().post(new UpdateMyRadiosListEvent());
        setResult(RESULT_OK);
        finish();
    }
}
