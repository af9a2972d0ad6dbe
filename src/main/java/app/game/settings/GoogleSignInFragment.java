/*
 * Signs the user in with a Google account and shows the account's photo, name and email.
 * onCreateView builds GoogleSignInOptions that require the web client id from resources, creates
 * the client in signInClient, and wires the sign-in button to start an activity with request code
 * 101. The sign-out button goes to LogoutClickListener. onActivityResult turns the returned data
 * into an account and calls loadProfile. onStart calls loadProfile directly when its lookup finds
 * an account.
 */
package app.game.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.d.b.b.b.a.d.d.i;
import c.d.b.b.b.a.d.d.o;
import com.alratec.igamer.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.alratec.igamer.R;

public class GoogleSignInFragment extends BaseFragment {

    public c.d.b.b.b.a.d.b_2 signInClient;
    public GoogleSignInAccount account;
    public ImageView profileImage;
    public TextView profileName, profileEmail;
    public SignInButton signInButton;
    public Button signOutButton;
    public Context context;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, and 101 is the request code used when the sign-in intent is
        // started below. Any other result is ignored.
        if(resultCode == -1 && requestCode == 101) {
            try {
                c.d.b.b.b.a.d.c_2 signInResult = i.a(data);
                Status status;
                c.d.b.b.l.g<GoogleSignInAccount> signInAccountTask;
                // Each branch wraps either an account or an exception built from a Status through
                // AppUtils.signInTask. The account branch is taken only when signInResult.b.b()
                // returns true and signInResult.c is non-null.
                if (signInResult == null) {
                    status = Status.h;
                    signInAccountTask = AppUtils.signInTask(ApiExceptionUtil.fromStatus(status));
                } else {
                    GoogleSignInAccount signedInAccount;
                    if (signInResult.b.b() && (signedInAccount = signInResult.c) != null) {
                        signInAccountTask = AppUtils.signInTask(signedInAccount);
                    } else {
                        status = signInResult.b;
                        signInAccountTask = AppUtils.signInTask(ApiExceptionUtil.fromStatus(status));
                    }
                }
                // A failed result ends in the catch below, which only logs and leaves account and
                // the profile views unchanged.
                account = (GoogleSignInAccount) signInAccountTask.a(c.d.b.b.d.m.b_2.class);
                loadProfile(account);

            }catch (c.d.b.b.d.m.b_2 e) {
                Log.w("MY_LOG", "signInResult:failed code=" + e.b.c);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_rooms, container, false);

        context = getActivity().getApplicationContext();
        signInButton = root.findViewById(R.id.google_sign_in_button);
        profileName = root.findViewById(R.id.profile_text);
        profileEmail = root.findViewById(R.id.profile_email);
        profileImage = root.findViewById(R.id.profile_image);
        signOutButton = root.findViewById(R.id.sign_out);

        GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.p);
        String webClientId = context.getResources().getString(R.string.web_client_id);
        // ask for an ID token issued to the web client
        gsoBuilder.d = true;
        // The web client id must be non-empty. If the builder already holds a different server
        // client id, the state check fails before it is replaced.
        Preconditions.checkNotEmpty(webClientId);
        String serverClientId = gsoBuilder.e;
        Preconditions.checkState(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");
        gsoBuilder.e = webClientId;
        gsoBuilder.a.add(GoogleSignInOptions.l);
        GoogleSignInOptions gso = gsoBuilder.a();
        Preconditions.checkNotNull(gso);

        signInClient = new c.d.b.b.b.a.d.b_2(context, gso);

        signInButton.setOnClickListener((view) -> {
            c.d.b.b.b.a.d.b_2 client = signInClient;
            Context clientContext = client.a;
            Intent signInIntent;
            // choose the sign-in intent that fits the available implementation
            switch (c.d.b.b.b.a.d.i.a[client.c() - 1]) {
                case 1:
                    {
                        GoogleSignInOptions options = client.c_4;
                        i.a.a("getFallbackSignInIntent()");
                        signInIntent = i.a(clientContext, options);
                        signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    }
                case 2:
                    signInIntent = i.a(clientContext, client.c_4);
                    break;
                default:
                    {
                        GoogleSignInOptions options = client.c_4;
                        i.a.a("getNoImplementationSignInIntent()");
                        signInIntent = i.a(clientContext, options);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                    }
            }
            // The request code 101 must match the check in onActivityResult for the result to be
            // handled.
            startActivityForResult(signInIntent, 101);
        });

        signOutButton.setOnClickListener(new LogoutClickListener(this));

        return root;
    }

    /**
     * Runs after onCreateView, so context and the profile views are already set when loadProfile
     * is called.
     */
    @Override
    public void onStart() {
        super.onStart();

        GoogleSignInAccount signInAccount = o.a(context).b();
        if(signInAccount != null) {
            Toast.makeText(context, "Already Logged In", Toast.LENGTH_SHORT).show();
            loadProfile(signInAccount);

        }else {
            Log.d("MY_LOG", "Not logged in");

        }
    }

    /**
     * Glide loads the account's photo Uri into profileImage with a circle crop, then the name and
     * email texts are set. context must already be set, as it is from onCreateView onward.
     */
    public final void loadProfile(GoogleSignInAccount signInAccount) {
        RequestManager requestManager = Glide.with(context);
        Uri photoUrl = signInAccount.g;
        RequestBuilder<Drawable> requestBuilder = requestManager.load(photoUrl);
        requestBuilder.circleCrop().into(profileImage);

        profileName.setText(signInAccount.f);
        profileEmail.setText(signInAccount.d);

    }
}
