package app.game.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.game.contract.FragmentContract;

public class BaseFragment extends Fragment implements FragmentContract {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void closeScreen() {
    Activity fragmentActivity = getActivity();

    if (fragmentActivity != null) {
      fragmentActivity.finish();
    }
  }

  public interface BaseListener {
  }

  public interface OnValueSelectedListener {
    void onValueSelected(String prefValue);
  }

  // Listener that notifies when a pair of values is selected
  public interface OnPairSelectedListener {
    void onPairSelected(String key, String value);
  }

  public interface OnPathChosenListener {
    void onPathChosen(String path);
  }

  // Listener to know when settings are saved
  public interface OnSettingsSavedListener {
    void onSettingsSaved();
  }

  // Listener for finishing the activity
  public interface OnFinishListener {
    void onFinish();
  }

  // Listener for going back to the games screen
  public interface OnBackToGamesListener {
    void onBackToGames();
  }

}
