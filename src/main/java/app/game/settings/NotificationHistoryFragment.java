package app.game.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import app.adapters.LogAdapter;
import app.adapters.NotificationAdapter;
import app.model.AppEvent;
import app.model.LogItem;
import app.monitor.data.InstalledAppsLoader;
import app.monitor.data.MonitorRepository;
import app.monitor.data.SlideAnimationListener;

import com.alratec.igamer.InitApplication;
import com.alratec.igamer.R;
import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.utils.GbUtils;

import java.util.ArrayList;

/**
 * shows a detailed list of the notifications related to each game
 */
public class NotificationHistoryFragment extends BaseFragment {

    public RecyclerView notificationsList;
    public ArrayList<Object> notifications;
    public LogAdapter adapter;
    public OnBackToGamesListener listener;
    public Context context;
    public RecyclerView dialogList;

    public RelativeLayout dialogContainer;
    public TextView dialogClose;
    public TextView dialogCount;
    public TextView dialogTitle;
    public ProgressBar gamesLogProgress;
    public ImageView dialogIcon;
    public ProgressBar notificationsProgress;

    public MonitorRepository repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        notificationsList = (RecyclerView) view.findViewById(R.id.notifications_recyclerView);
        dialogList = (RecyclerView) view.findViewById(R.id.dialog_recyclerview);
        dialogContainer = (RelativeLayout) view.findViewById(R.id.dialog_container);
        dialogClose = (TextView) view.findViewById(R.id.dialog_close);
        dialogCount = (TextView) view.findViewById(R.id.dialog_count);
        dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        dialogIcon = (ImageView) view.findViewById(R.id.dialog_ic_icon);
        gamesLogProgress = (ProgressBar) view.findViewById(R.id.games_log_progressbar);
        notificationsProgress = (ProgressBar) view.findViewById(R.id.notifications_progressbar);

        repository = new MonitorRepository();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        LinearLayoutManager secondaryManager = new LinearLayoutManager(context);
        notificationsList.setLayoutManager(layoutManager);
        dialogList.setLayoutManager(secondaryManager);
        dialogList.setHasFixedSize(true);
        notificationsList.setHasFixedSize(true);

        // The dialog stays hidden until a notification load task finishes.
        dialogContainer.setVisibility(View.GONE);
        notifications = new ArrayList<>();
        adapter = new LogAdapter(notifications, context, InitApplication.getInstance().isNightMode());
        notificationsList.setAdapter(adapter);
        // Each "show all" tap starts its own load task; the position it passes is later used to
        // index notifications, so it must refer to a row of the games list.
        adapter.showAllListener = (pn, position) -> new NotificationLoadTask(pn, position).execute();
        // Closing only hides the dialog, with no slide out.
        dialogClose.setOnClickListener(v -> dialogContainer.setVisibility(View.GONE));
        // reset the unread notifications badge count
        PrefsEntity prefsEntity = repository.prefs.query().build().findFirst();
        if (prefsEntity == null) {
            prefsEntity = new PrefsEntity();
            prefsEntity.budgeCount = 0;
        }
        // The badge is zeroed whether the record was just created or already stored.
        prefsEntity.budgeCount = 0;
        // The zero is stored before the event is posted, so the event and the stored value agree.
        repository.prefs.put(prefsEntity);
        EventBus.getDefault().post(new AppEvent("event_notifications_count_updated", 0));

        // load the list a little later
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after the view is created; the Handler is created on the thread
                // running onCreateView, and execute() is called from it.
                new InitialLoadTask().execute();
            }
        }, 200L); // milis

        return view;
    }

    @Override
    public void closeScreen() {
        listener.onBackToGames();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnBackToGamesListener) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept rather than the activity; onCreate runs before
        // onCreateView, so it is set by the time the layout managers and adapters use it.
        context = getActivity().getApplicationContext();
    }

    /**
     * gets the notifications for the clicked game
     */
    public class NotificationLoadTask extends AsyncTask<Object, Void, Object> {

        public String type;
        public int position;
        public ArrayList<Object> items;
        public MonitorRepository repository = new MonitorRepository();
        public NotificationAdapter adapter;
        public InstalledAppsLoader tracker = new InstalledAppsLoader(context);


        public NotificationLoadTask(String pn, int position) {
            this.type = pn;
            this.position = position;
        }

        @Override
        public Object doInBackground(Object... objects) {
            items = repository.getNotificationsForPackage(type);
            // The adapter is built off the main thread and only attached to dialogList in
            // onPostExecute, on the main thread.
            adapter = new NotificationAdapter(items, context, InitApplication.getInstance().isNightMode(), items.size());
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            notificationsProgress.setVisibility(View.GONE);
            dialogList.setAdapter(adapter);
            adapter.appClickListener = (pn) -> GbUtils.launchApp(context, pn);
            String title = items.size() + " " + context.getResources().getString(R.string.notifications);
            dialogCount.setText(title);
            // The position is read against notifications on completion; that list is only ever
            // appended to here, so an earlier row index still points at the same game.
            dialogTitle.setText(tracker.getAppLabel(((LogItem) notifications.get(position)).packageName));
            dialogIcon.setImageDrawable(GbUtils.getAppIcon(((LogItem) notifications.get(position)).packageName, context));
            View view = dialogContainer;
            // The dialog starts one container-height below its final place and slides up to it;
            // the height is whatever the last layout pass gave the container.
            TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, view.getHeight(), 0.0F);
            animation.setAnimationListener(new SlideAnimationListener(view));
            animation.setDuration(300L);
            // Keeps the dialog at its end position once the 300 ms slide finishes.
            animation.setFillAfter(true);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * gets the list of games
     */
    public class InitialLoadTask extends AsyncTask<Object, Void, Object> {

        public MonitorRepository repository;

        public InitialLoadTask() {
            repository = new MonitorRepository();
        }

        @Override
        public Object doInBackground(Object... objects) {
            return repository.getLogItems();
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            gamesLogProgress.setVisibility(View.GONE);
            // The result is appended to the list the adapter already holds, so the adapter sees
            // the new rows without being replaced.
            notifications.addAll((ArrayList<Object>) o);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
