/*
 * Runs the logout flow when the bound view is tapped, using the sign-in client, API client and
 * context held by the GoogleSignInFragment it was built with. It gets a pending result, links it
 * to a task, and when that task completes shows a "Logged Out" toast and empties the host's
 * profile name and email fields.
 */
package app.game.settings;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import c.d.b.b.b.a.d.b_2;
import c.d.b.b.b.a.d.d.i;
import c.d.b.b.b.a.d.d.j;
import c.d.b.b.d.m.h;
import c.d.b.b.d.m.k.m;
import c.d.b.b.d.n.j0;
import c.d.b.b.d.n.k0;
import c.d.b.b.d.n.s;
import c.d.b.b.l.c_2;
import c.d.b.b.l.g;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.internal.Preconditions;

public class LogoutClickListener implements View.OnClickListener {
  public final GoogleSignInFragment fragmentHost;

  @Override
  public void onClick(View view) {

    b_2 googleSignInClient = fragmentHost.signInClient;
    GoogleApiClient mGoogleApiClient = googleSignInClient.g;

    // Chooses how the pending result is made: when c() returns 3 it is built locally around a
    // fixed Status, otherwise it comes from the API client.
    boolean opt = (fragmentHost.signInClient.c() == 3);

    Context context = googleSignInClient.a;
    i.a.a("Signing out");
    i.a(context);

    BasePendingResult pendingResult;
    if (opt) {
      Status status = Status.f;
      Preconditions.checkNotNull(status, "Result must not be null");
      pendingResult = new m(mGoogleApiClient);
      pendingResult.a((h) status);
    }
    else {
      pendingResult = mGoogleApiClient.a(new j(mGoogleApiClient));
    }

    k0 resultConverter = new k0();
    s.b_2 statusConverter = s.a;

    c.d.b.b.l.h<Void> h2 = new c.d.b.b.l.h<>();
    // Both branches end in one BasePendingResult, which is linked to task h2 here so the
    // completion code below is written only once.
    pendingResult.a(new j0(pendingResult, h2, resultConverter, statusConverter));


    // The callback writes to the host's views, so those views must still exist when the task
    // completes.
    h2.a.a(new c_2<Void>() {
      @Override
      public void a(g<Void> task) {
        Toast.makeText(fragmentHost.context, "Logged Out", Toast.LENGTH_SHORT).show();
        fragmentHost.profileName.setText("");
        fragmentHost.profileEmail.setText("");
      }
    });
  }

  public LogoutClickListener(GoogleSignInFragment hostFragment) {
    this.fragmentHost = hostFragment;
  }
}
