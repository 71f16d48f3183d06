/*
 * Binds fragment_ai_cont, a ScrollView holding a keyword input, an advanced panel with a style
 * list and option rows, a count input, text and image result areas and a records list. Lookups
 * happen in the private constructor through find, in field order, so construction either completes
 * with every field non-null or throws on the first missing id. inflate and bind only create the
 * tree and cast its root; the class keeps no state beyond the final view fields.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/**
 * Typed handles to the views of R.layout.fragment_ai_cont (AI writing and text to image):
 * keywords, the advanced image options, the text and image results and the example records.
 */
public final class FragmentAiContBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText keywordInput;

  @NonNull
  public final LinearLayout advancedOption;

  @NonNull
  public final ImageView advancedCheck;

  @NonNull
  public final LinearLayout advancedPanel;

  @NonNull
  public final RecyclerView stylesList;

  /**
   * Each resolution choice is bound as a LinearLayout row plus its ImageView check; the binding
   * keeps no selection state, so the caller must keep the three check images consistent with each
   * other.
   */
  @NonNull
  public final LinearLayout res768x768Option;

  @NonNull
  public final ImageView res768x768Check;

  @NonNull
  public final LinearLayout res768x1024Option;

  @NonNull
  public final ImageView res768x1024Check;

  @NonNull
  public final LinearLayout res1024x768Option;

  @NonNull
  public final ImageView res1024x768Check;

  /**
   * The logo on and off choices follow the same row-plus-check pairing, so showing which one is
   * active is up to the caller.
   */
  @NonNull
  public final LinearLayout logoOnOption;

  @NonNull
  public final ImageView logoOnCheck;

  @NonNull
  public final LinearLayout logoOffOption;

  @NonNull
  public final ImageView logoOffCheck;

  /**
   * countInput is an EditText, so it holds free text; any parsing or range checks belong to the
   * caller.
   */
  @NonNull
  public final EditText countInput;

  @NonNull
  public final TextView generateButton;

  @NonNull
  public final EditText resultText;

  @NonNull
  public final TextView wordsNumText;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final ImageView aiImage;

  @NonNull
  public final TextView imagePlaceholder;

  @NonNull
  public final LinearLayout generatingLayout;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final RecyclerView recordsList;

  /**
   * Twenty-seven lookups run in declaration order; with several ids missing, the earliest field's
   * id is the one named.
   */
  private FragmentAiContBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.keywordInput = find(rootView, R.id.keyword_input);
    this.advancedOption = find(rootView, R.id.advanced_option);
    this.advancedCheck = find(rootView, R.id.advanced_check);
    this.advancedPanel = find(rootView, R.id.advanced_panel);
    this.stylesList = find(rootView, R.id.styles_list);
    this.res768x768Option = find(rootView, R.id.res768x768_option);
    this.res768x768Check = find(rootView, R.id.res768x768_check);
    this.res768x1024Option = find(rootView, R.id.res768x1024_option);
    this.res768x1024Check = find(rootView, R.id.res768x1024_check);
    this.res1024x768Option = find(rootView, R.id.res1024x768_option);
    this.res1024x768Check = find(rootView, R.id.res1024x768_check);
    this.logoOnOption = find(rootView, R.id.logo_on_option);
    this.logoOnCheck = find(rootView, R.id.logo_on_check);
    this.logoOffOption = find(rootView, R.id.logo_off_option);
    this.logoOffCheck = find(rootView, R.id.logo_off_check);
    this.countInput = find(rootView, R.id.count_input);
    this.generateButton = find(rootView, R.id.generate_button);
    this.resultText = find(rootView, R.id.result_text);
    this.wordsNumText = find(rootView, R.id.words_num_text);
    this.resetButton = find(rootView, R.id.reset_button);
    this.copyButton = find(rootView, R.id.copy_button);
    this.editButton = find(rootView, R.id.edit_button);
    this.aiImage = find(rootView, R.id.ai_image);
    this.imagePlaceholder = find(rootView, R.id.image_placeholder);
    this.generatingLayout = find(rootView, R.id.generating_layout);
    this.downloadButton = find(rootView, R.id.download_button);
    this.recordsList = find(rootView, R.id.records_list);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiContBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root is returned rather than the parent; a true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_ai_cont, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiContBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ScrollView fails with
    // ClassCastException first.
    return new FragmentAiContBinding((ScrollView) rootView);
  }

  /**
   * This is the same helper as in FragmentAiAudioRecordBinding but private to each class, so a
   * change to the error message has to be made in both.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
