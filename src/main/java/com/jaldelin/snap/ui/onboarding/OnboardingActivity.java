/*
 * Shows a swipeable series of tutorial pages chosen by an int intent extra, and records whether
 * that tutorial should be shown again. onCreate binds the views, reads the extra into
 * onboardingType, loads the matching list of view models, and then builds the pager from each
 * model's template type. Fragments in the pager get their model back by position through
 * getOnboardingViewModel. The same onboardingType later decides which preference the "don't show
 * again" checkbox writes, and the close button sets a control mode on the SDK proxy before
 * finishing.
 */
package com.jaldelin.snap.ui.onboarding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.adapters.OnboardingPagerAdapter;
import com.jaldelin.snap.factories.OnboardingFactory;
import com.jaldelin.snap.models.OnboardingViewModel;
import com.jaldelin.snap.prefs.SnapSharedPrefs;
import com.jaldelin.snap.ui.BaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends BaseActivity implements OnboardingViewModelProvider {

    @BindView(R.id.onboarding_view_pager) ViewPager viewPager;
    @BindView(R.id.onboarding_dont_show_again_checkbox) CheckBox dontShowAgainCheckBox;
    @BindView(R.id.onboarding_page_indicator) CirclePageIndicator pageIndicator;

    /**
     * Null when the type extra matched no case, and every reader in this class checks for that.
     */
    private List<OnboardingViewModel> onboardingViewModelList;
    /**
     * Set once in initializeViewModels and reused by updateOnboardingSeen, so both switches must
     * keep the same case values.
     */
    private int onboardingType;
    private SnapProxy snapProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);

        // Must be set before the close button can be tapped, because onCloseButtonClicked uses it
        // without a null check.
        snapProxy = SnapDeviceManager.snap();
        initializeViewModels();
        // Still runs after finish() was called for an unknown type; the list is then null, so the
        // pager gets an empty template list.
        setupViewPager();

        // The listener field is assigned when the object is constructed, so it is already non-null
        // here.
        dontShowAgainCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void onStreamingStateChanged(boolean isStreaming) {

    }

    @Override
    protected void updateStreamingState(boolean isStreaming) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_onboarding;
    }

    @Nullable
    @Override
    public OnboardingViewModel getOnboardingViewModel(final int index) {
        // The index must lie in the list's range or get throws IndexOutOfBoundsException; a list
        // of 3 models accepts 0 to 2.
        return onboardingViewModelList != null ? onboardingViewModelList.get(index) : null;
    }

    private void initializeViewModels() {
        // Unknown types (including the 304 default) close the screen
        onboardingType = getIntent().getIntExtra("extra_onboarding_type", 304);

        // Each known value picks a different factory list; for example, 301 loads the out-and-back
        // models.
        switch (onboardingType) {
            case 303:
                onboardingViewModelList = OnboardingFactory.getVirtualWireModels(this);
                break;
            case 302:
                onboardingViewModelList = OnboardingFactory.getOrbitModels(this);
                break;
            case 301:
                onboardingViewModelList = OnboardingFactory.getOutAndBackModels(this);
                break;
            case 300:
                onboardingViewModelList = OnboardingFactory.getFlightSchoolModels(this);
                break;
            default:
                finish();
        }
    }

    /**
     * Stores the inverse of the checkbox: checked means the tutorial should not show again, so a
     * checked box writes false. A type that matches no case writes nothing.
     */
    private void updateOnboardingSeen(boolean checked) {
        switch (onboardingType) {
            case 303:
                SnapSharedPrefs.getInstance().setShowVirtualWireTutorial(this, !checked);
                break;
            case 302:
                SnapSharedPrefs.getInstance().setShowOrbitTutorial(this, !checked);
                break;
            case 301:
                SnapSharedPrefs.getInstance().setShowOutAndBackTutorial(this,!checked);
                break;
            case 300:
                SnapSharedPrefs.getInstance().setShowFlightSchoolTutorials(this, !checked);
                break;
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(@NonNull CompoundButton checkBox, boolean isChecked) {
            updateOnboardingSeen(isChecked);
        }
    };

    private void setupViewPager() {
        // The template list follows model order, with one entry for each model.
        viewPager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager(), getTemplateTypes()));
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Builds one entry per model in list order, and returns an empty list when no models were
     * loaded.
     */
    private List<Integer> getTemplateTypes() {
        List<Integer> templateTypes = new ArrayList<>();

        if (onboardingViewModelList != null) {
            for (OnboardingViewModel viewModel : onboardingViewModelList) {
                templateTypes.add(viewModel.templateType);
            }
        }

        return templateTypes;
    }

    @OnClick(R.id.tutorials_close_button)
    public void onCloseButtonClicked() {
        // Sets mode 3 if the proxy reports GPS as usable, otherwise mode 2, before the screen
        // closes.
        snapProxy.setTargetControlMode(snapProxy.isGPSUsable() ? 3 : 2);
        finish();
    }

    @OnClick(R.id.tutorials_checkbox_text)
    public void onCheckBoxTextClick() {
        // Toggling fires the checked-change listener, so tapping the label saves the preference
        // just as tapping the box does.
        dontShowAgainCheckBox.toggle();
    }

}
