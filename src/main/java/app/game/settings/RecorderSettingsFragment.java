/*
 * Builds the screen-recorder settings screen: each stored value is read with a default, the
 * matching spinner or switch is preselected, and a listener writes any new choice back at once, so
 * there is no separate save step. Spinner positions map to stored values through string lists from
 * array resources, and the resolution list is first trimmed and extended to fit the device's
 * screen width. Leaving the screen is reported to the host activity through the
 * OnSettingsSavedListener captured in onAttach, which must therefore run before closeScreen.
 */
package app.game.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alratec.igamer.utils.AppUtils;

import com.alratec.igamer.R;
import com.alratec.igamer.screenRecorder.view.NamedSpinner;

import java.util.ArrayList;
import java.util.Arrays;

public class RecorderSettingsFragment extends BaseFragment {

  // Video settings
  public int resolutionPixels;
  public int fpsValue;
  public int videoBitrateValue;
  public String orientationValue;

  // Audio settings
  public int audioRecordValue;
  public int audioBitrateValue;
  public int audioSampleRateValue;
  public int audioChannelValue;

  public NamedSpinner resolutionSpinner;
  public NamedSpinner framerateSpinner;
  public NamedSpinner videoBitrateSpinner;
  public NamedSpinner audioBitrateSpinner;
  public NamedSpinner sampleRateSpinner;
  public NamedSpinner audioChannelSpinner;
  public NamedSpinner orientationSpinner;
  public Switch audioRecordSwitch;

  public TextView timerValueText;
  public RelativeLayout timerDelayContainer;
  /**
   * Application context taken in onCreateView and captured by the listeners for their later
   * writes.
   */
  public Context context;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_recorder_settings, container, false);
    timerDelayContainer = view.findViewById(R.id.timer_delay_container);
    timerValueText = view.findViewById(R.id.timer_value_txt);

    NamedSpinner videoCodecSpinner = view.findViewById(R.id.video_codec);
    resolutionSpinner = view.findViewById(R.id.resolution);
    framerateSpinner = view.findViewById(R.id.framerate);
    NamedSpinner iFrameIntervalSpinner = view.findViewById(R.id.iframe_interval);

    videoBitrateSpinner = view.findViewById(R.id.video_bitrate);
    orientationSpinner = view.findViewById(R.id.orientation);

    NamedSpinner audioCodecSpinner = view.findViewById(R.id.audio_codec);
    NamedSpinner audioQualitySpinner = view.findViewById(R.id.avc_profile);
    audioBitrateSpinner = view.findViewById(R.id.audio_bitrate);
    sampleRateSpinner = view.findViewById(R.id.sample_rate);
    audioChannelSpinner = view.findViewById(R.id.audio_channel_count);
    audioRecordSwitch = view.findViewById(R.id.audio_record_switch);

    // getActivity() must be non-null here; with the application context, the stored listeners hold
    // no reference to the activity itself.
    context = getActivity().getApplicationContext();

    // The timer delay defaults to 3 seconds and is shown with an "s" suffix, so 3 becomes "3s".
    int timerValue = AppUtils.getRecorderSetting(context, "timer_value", 3);
    String timerText = timerValue + "s";
    timerValueText.setText(timerText);

    // Changing the timer is handled by TimerClickListener, which receives this fragment.
    timerDelayContainer.setOnClickListener(new TimerClickListener(this));
    Context finalContext = context;

    DisplayMetrics systemDisplayMetrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    // getRealMetrics reports the full display size, including areas used by system bars; its width
    // is the default resolution below.
    wm.getDefaultDisplay().getRealMetrics(systemDisplayMetrics);

    resolutionPixels = AppUtils.getRecorderSetting(finalContext, "resolution_value", systemDisplayMetrics.widthPixels);
    fpsValue = AppUtils.getRecorderSetting(finalContext, "fps_value", 30);
    // Each read supplies a default used when nothing is stored yet, such as 30 fps and a video
    // bitrate of 7130317.
    videoBitrateValue = AppUtils.getRecorderSetting(finalContext, "vid_bitrate_value", 7130317);
    orientationValue = AppUtils.getRecorderSetting(finalContext, "orientation_value", "auto");

    audioRecordValue = AppUtils.getRecorderSetting(finalContext, "audio_record_value", 1);

    audioBitrateValue = AppUtils.getRecorderSetting(finalContext, "audio_bitrate_value", 192000);
    // The key is spelled audio_simple_rate_value and must stay identical to the key written by the
    // sample-rate listener below, or a saved choice is not read back.
    audioSampleRateValue = AppUtils.getRecorderSetting(finalContext, "audio_simple_rate_value", 32000);
    audioChannelValue = AppUtils.getRecorderSetting(finalContext, "audio_channel_value", 1);

    /* Resolutions */
    ArrayList<String> resolutionItems = new ArrayList<>(Arrays.asList(finalContext.getResources().getStringArray(R.array.videoResolutions)));
    // resolutionValues stays unchanged so the loop below can iterate it while entries are removed
    // from the two other lists; removing from the list being iterated would throw
    // ConcurrentModificationException.
    ArrayList<String> resolutionValues = new ArrayList<>(Arrays.asList(finalContext.getResources().getStringArray(R.array.videoResolution_values)));
    // resolutionPlaceHolder is pruned in step with resolutionItems so one spinner position indexes
    // both; each label must be its value plus "P" for the removal below to keep the two aligned.
    ArrayList<String> resolutionPlaceHolder = new ArrayList<>(Arrays.asList(finalContext.getResources().getStringArray(R.array.videoResolution_values)));
    boolean notifyAda = false;
    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
    ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realDisplayMetrics);
    // Native width as text, such as "1080", used both for comparison and as a possible new entry.
    String natRes = String.valueOf(realDisplayMetrics.widthPixels);

    // parseInt throws on a non-numeric entry; the catch then ends the whole loop there, leaving
    // later entries unfiltered.
    try {
      for (String resolutionValue : resolutionValues) {
        // Options wider than the screen are dropped: with width 1080 and values 720, 1080 and
        // 1440, only "1440" and "1440P" are removed.
        if (Integer.parseInt(resolutionValue) > Integer.parseInt(natRes)) {
          notifyAda=true;
          resolutionItems.remove(resolutionValue + "P");
          resolutionPlaceHolder.remove(resolutionValue);
          Log.d("MY_LOG", "Removed " + resolutionValue + " from entries");
        }
      }
    } catch (Exception e) {
      Log.e("MY_LOG", "Err" + e.getMessage());
    }

    // A width missing from the resource values is appended as a new option, so 1200 becomes
    // "1200P" at the end of the list.
    if (!resolutionValues.contains(natRes)) {
      notifyAda = true;
      Log.d("MY_LOG", "Add native res! " + natRes);
      resolutionItems.add(natRes + "P");
      resolutionPlaceHolder.add(natRes);
    }

    // A new adapter is built only when the entries changed; otherwise the spinner keeps the
    // adapter it already has.
    if (notifyAda) {
      ArrayAdapter<String> resolutionAdapter = new ArrayAdapter<>(finalContext, R.layout.spinner_view_item, resolutionItems);
      resolutionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_view_item);
      resolutionSpinner.setAdapter(resolutionAdapter);
    }

    String resolutionString = Integer.toString(resolutionPixels);
    // Stays -1 when the stored resolution is not in the trimmed list, for example a stored width
    // that was removed as too large.
    int resPosition = -1;

    for (int resPos = 0, nRes = resolutionPlaceHolder.size(); resPos < nRes; ++resPos) {
      Log.d("MY_LOG", resolutionPlaceHolder.get(resPos));
      if (resolutionPlaceHolder.get(resPos).equals(resolutionString)) {
        resPosition = resPos;
        break;
      }
    }

    resolutionSpinner.setSelectedPosition(resPosition);
    // The chosen position is looked up in resolutionPlaceHolder, so that list must keep the same
    // length and order as the displayed items.
    resolutionSpinner.setOnItemSelectedListener((NamedSpinner parent, int pos) -> AppUtils.putRecorderSetting(finalContext, "resolution_value", Integer.parseInt(resolutionPlaceHolder.get(pos))));
    /* Video bitrate */
    ArrayList<String> videoBitrateList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.videoBitrate_values)));
    // Lookup is by exact string equality, so a stored bitrate that is not in the resource array
    // gives -1.
    videoBitrateSpinner.setSelectedPosition(findPosition(videoBitrateList, videoBitrateValue));
    videoBitrateSpinner.setOnItemSelectedListener((NamedSpinner parent, int pos) -> AppUtils.putRecorderSetting(context, "vid_bitrate_value", Integer.parseInt(videoBitrateList.get(pos))));
    /* Video FPS */
    ArrayList<String> fpsValuesList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.fps_values)));
    framerateSpinner.setSelectedPosition(findPosition(fpsValuesList, fpsValue));
    framerateSpinner.setOnItemSelectedListener((NamedSpinner parent, int pos) -> AppUtils.putRecorderSetting(context, "fps_value", Integer.parseInt(fpsValuesList.get(pos))));
    /* Orientation */
    ArrayList<String> orientationsList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.orientation_values)));

   // Orientation is stored as a string, such as the default "auto", so it is matched directly
   // instead of through findPosition.
   int orientationPosition = -1;
    for (int orPos = 0, nOrientations = orientationsList.size(); orPos < nOrientations; ++orPos) {
      if (orientationsList.get(orPos).equals(orientationValue)) {
        orientationPosition = orPos;
        break;
      }
    }

    orientationSpinner.setSelectedPosition(orientationPosition);

    orientationSpinner.setOnItemSelectedListener((NamedSpinner parent, int pos) -> {
      Context cont = context;
      String orienVal = orientationsList.get(pos);
      // The string value is written straight to the pref_screen_recorder_settings file; apply()
      // saves it asynchronously.
      SharedPreferences pref = cont.getSharedPreferences("pref_screen_recorder_settings", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();
      editor.putString("orientation_value", orienVal);
      editor.apply();
    });

    /* Audio Record */
    audioRecordSwitch.setChecked(audioRecordValue == 1);

    // The switch is stored as 1 or 0, matching the == 1 test used when it is preselected above.
    audioRecordSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> AppUtils.putRecorderSetting(context, "audio_record_value", isChecked ? 1 : 0));

    /* Audio Bitrate */
    ArrayList<String> audioBitrateValuesList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.audioBitRate_values)));
    audioBitrateSpinner.setSelectedPosition(findPosition(audioBitrateValuesList, audioBitrateValue));
    audioBitrateSpinner.setOnItemSelectedListener((NamedSpinner parent, int pos) -> AppUtils.putRecorderSetting(context, "audio_bitrate_value", Integer.parseInt(audioBitrateValuesList.get(pos))));
    /* Audio Sample Rate */
    ArrayList<String> audioSampleRateValuesList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.audioSamplingRate_values)));
    sampleRateSpinner.setSelectedPosition(findPosition(audioSampleRateValuesList, audioSampleRateValue));
    sampleRateSpinner.setOnItemSelectedListener((NamedSpinner parent, int pos) -> AppUtils.putRecorderSetting(context, "audio_simple_rate_value", Integer.parseInt(audioSampleRateValuesList.get(pos))));
    /* Audio Channel */
    ArrayList<String> audioChannelValuesList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.channels_values)));
    audioChannelSpinner.setSelectedPosition(findPosition(audioChannelValuesList, audioChannelValue));
    audioChannelSpinner.setOnItemSelectedListener((NamedSpinner parent, int pos) -> AppUtils.putRecorderSetting(context, "audio_channel_value", Integer.parseInt(audioChannelValuesList.get(pos))));

    return view;
  }

  // Finds the index of the item in the list
  // Returns -1 if item is not found
  public final int findPosition(ArrayList<String> list, int value) {
    // Each entry is compared with the decimal text of value, so value 192000 in ["128000",
    // "192000"] gives 1, while an entry like "0192000" would not match.
    int position = -1, i;

    for (i = 0; i < list.size(); ++i) {
      if (list.get(i).equals(Integer.toString(value))) {
        position = i;
        break;
      }
    }

    return position;
  }

  // Attach fragment to the container activity
  @Override
  public void onAttach(Context context) {
    // The host activity must implement OnSettingsSavedListener; a failed cast is rethrown as
    // ClassCastException, so attaching to any other activity fails at once.
    super.onAttach(context);

    try {
      settingsListener = (OnSettingsSavedListener) context;
    } catch (Exception e) {
      throw new ClassCastException(context.toString() + " must implement OnArticleSelectedListener");
    }
  }

  /**
   * Set in onAttach and used by closeScreen; null until the fragment is attached.
   */
  public OnSettingsSavedListener settingsListener;

  @Override
  public void closeScreen(){
    // Unlike the base version, which finishes the activity, this hands control to the host through
    // the listener.
    settingsListener.onSettingsSaved();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


}
