/*
 * Shows a scrollable list of log entries picked by the log type. After the view is inflated and
 * its RecyclerView bound, onViewCreated first fetches the list from LogFactory by logType, then
 * hands it to a new LogListAdapter on a vertical list with custom dividers. The two init calls
 * must run in this order, since initView reads the logModels field that initLogModels fills.
 */
package com.jaldelin.snap.developer.logs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;

import java.util.List;

public class LogListFragment extends BaseLogFragment {
    private static final String TAG = "LogListFragment";

    @BindView(R.id.view_logs_recycler_view) RecyclerView logList;

    private List<LogModel> logModels;

    /**
     * Stores the caller's bundle as the fragment arguments unchanged; ViewLogsActivity passes its
     * intent extras here.
     */
    @NonNull
    public static LogListFragment newInstance(@NonNull Bundle arguments) {
        LogListFragment logListFragment = new LogListFragment();
        logListFragment.setArguments(arguments);
        return logListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_log_list, container, false);

        // Binding must follow inflation, because it looks up view_logs_recycler_view inside the
        // new view and sets logList, which initView uses later.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initLogModels();

        initView();
    }

    private void initLogModels() {
        // 1 = status logs, 2 = analytics logs, 3 = PX4 logs
        switch (logType) {
            case 1:
                logModels = LogFactory.getStatusLogs();
                break;
            case 2:
                logModels = LogFactory.getAnalyticsLogs(getContext());
                break;
            case 3:
                logModels = LogFactory.getPx4Logs();
                break;
            // Any other type closes the host activity instead of showing a list.
            default:
                getActivity().finish();
                break;
        }
    }

    private void initView() {
        final LogListAdapter adapter = new LogListAdapter();

        adapter.setLogModels(logModels);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The divider takes the layout manager's orientation, vertical by default, so lines fall
        // between stacked rows; setDrawable then swaps its default look for horizontal_divider.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());

        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.horizontal_divider)
        );

        logList.addItemDecoration(dividerItemDecoration);
        logList.setLayoutManager(linearLayoutManager);
        logList.setAdapter(adapter);
    }

    @Override
    @NonNull
    public String getFragmentTag() {
        return TAG;
    }
}
