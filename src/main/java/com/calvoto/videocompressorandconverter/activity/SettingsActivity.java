/*
 * Runs the app's settings screen. The activity hosts a preference fragment. Unless it was launched
 * with the no-interstitial action, it loads an interstitial ad and tries to show it when the user
 * leaves by Up or Back, finishing once the ad reports a result. The nested fragment builds its
 * preferences from XML and gives each one a handler: language, premium purchase, rating, sharing,
 * feedback, player choice and output folder. Output-folder picks come either from an in-place
 * volume dialog or from a folder chooser's result, and both end in handleStorageSelection. A
 * purchase event removes the premium entry.
 */
package com.calvoto.videocompressorandconverter.activity;

import options.LanguageChoices;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;

import utils.BuildFlags;
import utils.FileUtils;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.folderchooser.FileChooserActivity;
import com.calvoto.videocompressorandconverter.folderchooser.FileChooserActivity.StorageEntry;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.LanguageOptions;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.TextWatcherAdapter;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.inapp.InApp;
import com.calvoto.videocompressorandconverter.inapp.InAppPurchaseActivity;
import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;
import com.calvoto.videocompressorandconverter.widget.PurchasePreference;

import events.CodecEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseAdActivity {

  /**
   * Finishes the activity whatever result code the exit interstitial reports, so leaving always
   * ends in finish once the ad calls back.
   */
  private final FullScreenCallback exitListener = new FullScreenCallback() {
    @Override public void onResult(int resultCode) {
      finish();
    }
  };
  /**
   * Set to true in onCreate2 unless the launch action opts out; both exit paths read it before
   * trying the ad.
   */
  private boolean showAdOnExit = false;

  /**
   * Acts only on the Up arrow and passes other items to the superclass; returns true on both Up
   * branches to consume the click.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (!(item.getItemId() == android.R.id.home)) {
      return super.onOptionsItemSelected(item);
    }
    // The checks short-circuit in order, so showInterstitial is tried only when an ad is wanted
    // and ready. If it returns false, the else branch closes the screen at once, so leaving does
    // not depend on an ad.
    if (showAdOnExit && isInterstitialReady() && showInterstitial(exitListener)) {
      // exit with ad
    } else {
      finish(); // exit
    }
    return true;
  }

  /**
   * Same exit logic as Up, but the fallback is the default back handling rather than a plain
   * finish.
   */
  @Override public void onBackPressed() {
    if (showAdOnExit && isInterstitialReady() && showInterstitial(exitListener)) {
      // exit with ad
    } else {
      super.onBackPressed(); // exit
    }
  }

  @Override protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    setContentView(R.layout.activity_settings);
    setTitle(R.string.settings);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Uses replace, so the container holds only the fresh fragment created here.
    getFragmentManager().beginTransaction()
        .replace(R.id.settings, new SettingsFragment())
        .commit();

    // equalsIgnoreCase returns false for a null action, so any ordinary launch enables the exit
    // ad. Loading starts here so the ad has time to become ready before the user leaves.
    if (!"ACTION_SETTINGS_NO_INTERSTITIAL".equalsIgnoreCase(getIntent().getAction())) {
      showAdOnExit = true;
      loadInterstitial(); // load interstitial shown on exit
    }
  }

  /**
   * Has no fields of its own; it reads and writes settings through AppPreferences and MyApp, and
   * each handler rechecks the host activity before acting.
   */
  public static class SettingsFragment extends PreferenceFragment {

    /**
     * Receives the folder chooser's answer; request code 100 is the code used when the
     * output-folder preference launches it.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Activity activity = getActivity();
      // Drops results that arrive while the host is gone or closing, since the handler builds
      // dialogs and edits preferences.
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
      // Uses only a successful pick that carries data; a cancel or null data leaves the output
      // folder unchanged.
      if (requestCode == 100
          && resultCode == Activity.RESULT_OK
          && data != null) {
        // The chooser returns its pick as a serialized StorageEntry under this key; a missing
        // extra gives null, which handleStorageSelection ignores.
        StorageEntry storage =
            (StorageEntry) data.getSerializableExtra("FileChooserActivity.storage");
        handleStorageSelection(storage);
      }
    }

    /**
     * Delivered on the main thread, so the preference list can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodecEvent event) {
      // Skips events while the fragment is not attached, as the preference screen it would edit
      // may not be there.
      if (!isAdded() || isDetached()) return;
      // Only a purchase hides the premium entry; any other event changes nothing.
      if (event.isPurchased()) {
        removePremiumPreference();
      }
    }

    /**
     * Every findPreference below assumes its key is present in R.xml.pref, and every handler is
     * attached once per fragment creation.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      addPreferencesFromResource(R.xml.pref);

      //Setup Locale Preference.
      setupLocalePreference();

      PurchasePreference premiumPreference =
          (PurchasePreference) findPreference(getString(R.string.pre_key_premium_version));
      // Paired with the unregister call in onDestroy, bracketing this fragment's lifetime.
      InApp.register(this);
      // While a purchase is still needed, the entry's button opens the purchase screen for a
      // result on this fragment; otherwise the entry is removed straight away.
      if (InApp.getInstance().needsPurchase()) {
        premiumPreference.setButtonClickListener(new ThrottledClickListener() {
          @Override public void onThrottledClick(View v) {
            InAppPurchaseActivity.startFromFragment(SettingsFragment.this);
          }
        });
      } else {
        removePremiumPreference();
      }

      // Click listeners return true to mark the click as handled, so no default preference action
      // follows.
      findPreference(getString(R.string.pre_key_rate)).setOnPreferenceClickListener(
          new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
              openRatePage();
              return true;
            }
          });

      findPreference(getString(R.string.pref_key_share)).setOnPreferenceClickListener(
          new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
              shareApp();
              return true;
            }
          });

      findPreference(getString(R.string.pref_key_feedback)).setOnPreferenceClickListener(
          new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
              showFeedbackDialog();
              return true;
            }
          });

      // The version summary is a fixed string set here, not read from the installed package.
      findPreference(getString(R.string.pref_key_version)).setSummary("11.2");

      findPreference(getString(R.string.pref_key_terms_privacy)).setOnPreferenceClickListener(
          new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
              try {
                // Any failure to open the policy page, such as no app able to view it, is
                // swallowed, and the click still counts as handled.
                MediaFileUtils.viewFile(getActivity(), "https://apps.example/privacy-policy");
              } catch (Exception e) {
                // ignore
              }
              return true;
            }
          });

      // Labels are indexed by PlayMediaOption ordinal: 0 ask each time, 1 internal player, 2
      // external player. The summary and the dialog both look up this list by ordinal, so its
      // order must match the enum.
      final List<String> options = new ArrayList<>();
      options.add(getString(R.string.always_ask_media_player_options));
      options.add(getString(R.string.use_internal_media_player));
      options.add(getString(R.string.use_external_player));
      findPreference(getString(R.string.pre_key_play_options)).setSummary(
          options.get(AppPreferences.getPlayMedia().ordinal()));
      findPreference(getString(R.string.pre_key_play_options)).setOnPreferenceClickListener(
          new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(final Preference preference) {
              // The AtomicInteger is a mutable holder the inner listeners can write to, since they
              // capture only effectively final locals. It starts at the saved option, so the
              // dialog preselects it.
              final AtomicInteger selectedItem =
                  new AtomicInteger(AppPreferences.getPlayMedia().ordinal());
              new AlertDialog.Builder(SettingsFragment.this.getActivity())
                  .setTitle(R.string.pre_key_play_options_title)
                  .setSingleChoiceItems(options.toArray(new String[] {}), selectedItem.get(),
                      new DialogInterface.OnClickListener() {
                        // Tapping a row only records the choice; nothing is saved until OK.
                        @Override public void onClick(DialogInterface dialog, int which) {
                          selectedItem.set(which);
                        }
                      })
                  .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      // For example, picking the third row stores ordinal 2. The summary is then
                      // read back from the saved value and shows the external player label.
                      AppPreferences.setPlayMedia(
                          AppPreferences.PlayMediaOption.fromOrdinal(selectedItem.get()));
                      preference.setSummary(
                          options.get(AppPreferences.getPlayMedia().ordinal()));
                    }
                  })
                  .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel discards the tapped row and keeps the saved option.
                    @Override public void onClick(DialogInterface dialog, int which) {

                    }
                  })
                  .create()
                  .show();
              return true;
            }
          });

      findPreference(getString(R.string.pre_key_output_folder)).setOnPreferenceClickListener(
          new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
              // Offers two ways to choose. With storage volumes enabled, a single-choice list of
              // volumes is shown here; otherwise the folder chooser is launched and its answer
              // returns through onActivityResult.
              if (BuildFlags.useStorageVolumes) {
                final List<StorageEntry> storageList = FileChooserActivity.buildStorageList();
                final List<String> options = new ArrayList<>(storageList.size());
                // The current output folder decides which volume is preselected.
                File currentOutputFile = MyApp.getOutputFile(1, null);
                // Starts at 0, so if no mount point contains the current folder the first row is
                // preselected; if several match, the last match wins.
                AtomicInteger selectedItem = new AtomicInteger();
                for (int i = 0, size = storageList.size(); i < size; i++) {
                  StorageEntry storage = storageList.get(i);
                  options.add(storage.getLabel());

                  // For example, when the output folder lies under the second volume's mount
                  // point, selectedItem becomes 1.
                  if (FileUtils.isChildPath(storage.getMountPoint(),
                      currentOutputFile.getAbsolutePath())) {
                    selectedItem.set(i);
                  }
                }
                // Null labels are dropped before display; when none are left, no dialog appears
                // and the click is still consumed.
                MediaFileUtils.removeNullItems(options);
                if (options.isEmpty()) return true;
                new AlertDialog.Builder(SettingsFragment.this.getActivity())
                    .setTitle(R.string.storage)
                    .setSingleChoiceItems(options.toArray(new CharSequence[] {}), selectedItem.get(),
                        new DialogInterface.OnClickListener() {
                          @Override public void onClick(DialogInterface dialog, int which) {
                            selectedItem.set(which);
                          }
                        })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int which) {
                        // Looks up the last tapped row in the storage list and sends it down the
                        // same path as a chooser result.
                        handleStorageSelection(storageList.get(selectedItem.get()));
                      }
                    })
                    .create()
                    .show();
              } else {
                // The chooser opens at the DCIM folder, and request code 100 routes its answer
                // back to onActivityResult.
                Intent i = FileChooserActivity.createIntent(SettingsFragment.this.getActivity(),
                    MyApp.getDcimFile(null).getAbsolutePath());
                startActivityForResult(i, 100);
              }
              return true;
            }
          });
    }

    @Override public void onStart() {
      super.onStart();
      // Refreshed on every start, so a folder changed while this screen was away is shown on
      // return.
      updateOutputFolderSummary();
    }

    @Override public void onDestroy() {
      // Unregisters before super.onDestroy, matching the register call in onCreate.
      InApp.unregister(this);
      super.onDestroy();
    }

    /**
     * With storage volumes enabled, a folder under the external storage directory shows the
     * internal-storage label; any other folder shows the label of the volume whose root holds it.
     * Without volumes, the summary is a display form of the full path.
     */
    private void updateOutputFolderSummary() {
      File outputFolder = MyApp.getOutputFile(1, null);
      if (BuildFlags.useStorageVolumes) {
        String summary = FileUtils.isWithin(Environment.getExternalStorageDirectory(),
            outputFolder) ? getString(R.string.internal_storage)
            : FileUtils.getVolumeLabel(getActivity(),
                FileUtils.getStorageRoot(outputFolder.getAbsolutePath()));

        findPreference(getString(R.string.pre_key_output_folder)).setSummary(summary);
      } else {
        findPreference(getString(R.string.pre_key_output_folder)).setSummary(
            MediaFileUtils.getDisplayPath(getActivity(), outputFolder.getAbsolutePath()));
      }
    }

    /**
     * Fills the list with display names as entries and codes as stored values. The summary lookup
     * relies on index i of the names matching index i of the codes.
     */
    private void setupLocalePreference() {
      LanguageChoices languageInfo = LanguageOptions.buildLanguageList(getActivity());
      ListPreference localePreference =
          (ListPreference) findPreference(getString(R.string.pre_key_set_locale));
      localePreference.setEntries(languageInfo.getDisplayNames().toArray(new String[] {}));
      localePreference.setEntryValues(languageInfo.getCodes().toArray(new String[] {}));
      // The display name at the index of MyApp.language becomes the summary; a code not in the
      // list shows the device-language entry.
      localePreference.setSummary(languageInfo.getDisplayNames().get(
          Math.max(languageInfo.getCodes().indexOf(MyApp.language), 0)));
      localePreference.setOnPreferenceChangeListener(
          new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
              // Picking the current language does nothing. A new language is written with commit,
              // which is synchronous, before the locale is applied and the app restarts, so the
              // restarted app reads the new value.
              if (!MyApp.language.equals(newValue)) {
                AppPreferences.getPreferences()
                    .edit()
                    .putString(getString(R.string.pre_key_set_locale), (String) newValue)
                    .commit();
                MyApp.applyLocale(MyApp.getInstance(), (String) newValue);
                MediaFileUtils.restartApp(SettingsFragment.this.getActivity());
              }
              // Returning true also lets the ListPreference keep the new value.
              return true;
            }
          });
    }

    /**
     * Builds a text/plain share chooser whose message holds the app name and a store link to it;
     * nothing happens if the host is going away.
     */
    private void shareApp() {
      Activity activity = getActivity();
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

      Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
          .setText(getString(R.string.share_app_msg_body, getString(R.string.app_name),
              String.format(Locale.US, "https://play.google.com/store/apps/details?id=%s",
                  "com.calvoto.videocompressorandconverter")))
          .setSubject(getString(R.string.share_app_msg_subject, getString(R.string.app_name)))
          .setType("text/plain")
          .setChooserTitle(R.string.share_app_chooser_title)
          .createChooserIntent();

      // Opens the chooser as its own document, separate from the settings task.
      shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      try {
        startActivity(shareIntent);
      } catch (ActivityNotFoundException ex) {
        // When nothing can handle the share, a toast is shown instead of letting the exception
        // escape.
        MediaFileUtils.showToastById(activity.getApplicationContext(),
            R.string.unable_share_app, true);
      }
    }

    /**
     * Sends the feedback text as plain mail to a fixed address. The subject uses the English app
     * name whatever the interface language.
     */
    private void sendFeedback(String content) {
      Activity activity = getActivity();
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

      Intent email = ShareCompat.IntentBuilder.from(activity)
          .setEmailTo(new String[] {"feedback@videoapp.example"})
          .setText(content)
          .setSubject(getString(R.string.feedback_msg_subject, getString(R.string.en_app_name)))
          .setType("text/plain")
          .setChooserTitle(R.string.send_using)
          .getIntent();

      // Pins the intent to the first of two known mail packages that is installed; with neither
      // installed it stays unpinned and any matching app may take it.
      if (MediaFileUtils.isPackageInstalled(activity, "com.google.android.gm")) {
        email.setPackage("com.google.android.gm");
      } else if (MediaFileUtils.isPackageInstalled(activity, "com.android.email")) {
        email.setPackage("com.android.email");
      }

      email.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

      try {
        startActivity(email);
      } catch (ActivityNotFoundException ignored) {
        // If no app accepts the intent, a toast tells the user feedback could not be sent.
        MediaFileUtils.showToastById(activity.getApplicationContext(),
            R.string.unable_submit_feedback, true);
      }
    }

    /**
     * Shows a text-box dialog whose Submit button stays disabled until the input holds non-blank
     * text. Submit passes the trimmed text to sendFeedback.
     */
    private void showFeedbackDialog() {
      Activity activity = getActivity();
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

      final View view = LayoutInflater.from(activity).inflate(R.layout.feedback_dialog, null);
      final FixedKeyboardEditText feedbackInput =
          view.findViewById(R.id.feedback);
      feedbackInput.requestKeyboard();

      final Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.pref_feedback_title)
          .setView(view)
          .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              final String userText = feedbackInput.getText().toString().trim();
              sendFeedback(userText);
            }
          })
          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

            }
          })
          .create();

      // Dialog buttons exist only once the dialog is shown, so the enabling logic is attached in
      // onShow.
      dialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override public void onShow(DialogInterface dialogInterface) {
          final Button btn = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
          if (btn != null) {
            btn.setEnabled(false);
            feedbackInput.addTextChangedListener(new TextWatcherAdapter() {
              @Override public void afterTextChanged(final Editable s) {
                // Whitespace-only input, such as three spaces, trims to empty and keeps Submit
                // disabled.
                btn.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
              }
            });
          }
        }
      });

      // Rechecks the activity just before showing, since time passes between the first check and
      // this call.
      if (!activity.isFinishing()) {
        dialog.show();
      }
    }

    /**
     * Both pick paths end here. A null storage, a host that is gone or closing, or a detached
     * fragment makes it return without changes.
     */
    private void handleStorageSelection(final StorageEntry storage) {
      Activity activity = getActivity();
      if (storage == null ||
          activity == null ||
          activity.isFinishing() ||
          activity.isDestroyed() ||
          !isAdded()) {
        return;
      }

      AppPreferences.StorageLocation currentStorageType = AppPreferences.getStorageLocation();
      //if storage type is SD Card and it is not the same as the current one saved in preferences, display a warning to the user
      if (AppPreferences.StorageLocation.SD_CARD.equals(storage.getType())
          && !currentStorageType.equals(AppPreferences.StorageLocation.SD_CARD)) {
        // Yes saves the folder and updates the summary; Cancel leaves both as they were.
        new AlertDialog.Builder(activity).setTitle(R.string.warning)
            .setMessage(R.string.sd_card_save_warning)
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                // The second argument is true only when storage volumes are disabled, which is
                // when paths come from the folder chooser.
                AppPreferences.setOutputFolder(storage.getCurrentPath(), !BuildFlags.useStorageVolumes);

                // The summary follows the same two modes as updateOutputFolderSummary: the volume
                // label, or the chosen folder's display path.
                findPreference(getString(R.string.pre_key_output_folder)).setSummary(
                    BuildFlags.useStorageVolumes ? storage.getLabel()
                        : MediaFileUtils.getDisplayPath(SettingsFragment.this.getActivity(),
                            storage.getCurrentPath()));
              }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                //do nothing
              }
            })
            .create()
            .show();
      } else {
        // Every other case saves without asking, including picking an SD card when the saved
        // location is already an SD card.
        AppPreferences.setOutputFolder(storage.getCurrentPath(), !BuildFlags.useStorageVolumes);

        findPreference(getString(R.string.pre_key_output_folder)).setSummary(
            BuildFlags.useStorageVolumes ? storage.getLabel()
                : MediaFileUtils.getDisplayPath(getActivity(), storage.getCurrentPath()));
      }
    }

    /**
     * Tries up to three intents in turn, each used only if the one before resolves to no activity:
     * the market URI pinned to the store app, the same URI unpinned, then the web store page.
     */
    private void openRatePage() {
      Activity activity = getActivity();
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

      String applicationMarketUrl =
          String.format(Locale.US, "market://details?id=%s", "com.calvoto.videocompressorandconverter");
      String applicationPlayUrl =
          String.format(Locale.US, "https://play.google.com/store/apps/details?id=%s",
              "com.calvoto.videocompressorandconverter");

      Intent intent = MediaFileUtils.createViewIntent(activity, applicationMarketUrl);
      intent.setPackage("com.android.vending");
      if (intent.resolveActivity(activity.getPackageManager()) == null) {
        intent = MediaFileUtils.createViewIntent(activity, applicationMarketUrl); // this does not load with package
      }

      // if google play is not installed; will try our best to open the uri in market
      if (intent.resolveActivity(activity.getPackageManager()) == null) {
        intent = MediaFileUtils.createViewIntent(activity, applicationPlayUrl); // try the normal play_store url
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // If even the last intent has no handler, a toast reports that the store could not be
        // opened.
        MediaFileUtils.showToastById(activity, R.string.unable_open_google_play, true);
      }
    }

    /**
     * Does nothing if the entry is already gone, as when a purchase event follows its removal in
     * onCreate.
     */
    private void removePremiumPreference() {
      PurchasePreference premiumPreference =
          (PurchasePreference) findPreference(getString(R.string.pre_key_premium_version));
      if (premiumPreference != null) {
        PreferenceCategory premiumCategory =
            (PreferenceCategory) findPreference(getString(R.string.pref_key_category_video_compressor));
        premiumCategory.removePreference(premiumPreference);
      }
    }
  }
}
