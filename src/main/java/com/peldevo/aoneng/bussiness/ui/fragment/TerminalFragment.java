/*
 * Fragment that lists its argument Bundle as text. newInstance and the subclasses' factories pass
 * the Bundle through withData to setArguments, and onCreateView writes one "key: value" line per
 * entry into tv_content.
 */
package com.peldevo.aoneng.bussiness.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevo.aoneng.bussiness.R;

import java.util.TreeSet;

/**
 * 终端详情：以文字显示传入的站点数据；其它站点页同样显示各自传入的数据
 */
public class TerminalFragment extends Fragment {

    public static TerminalFragment newInstance(Bundle extraData) {
        return withData(new TerminalFragment(), extraData);
    }

    /**
     * Returns the same fragment typed as its own class, so factories need no cast; it must be
     * called before the fragment is added.
     */
    static <T extends Fragment> T withData(T fragment, Bundle extraData) {
        fragment.setArguments(extraData);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_info, container, false);
        StringBuilder sb = new StringBuilder();
        Bundle data = getArguments();
        // With no arguments, the content text is left empty.
        if (data != null) {
            // The TreeSet sorts the keys so the lines keep a stable order: b=2 and a=1 give "a: 1"
            // and then "b: 2".
            for (String key : new TreeSet<>(data.keySet())) {
                sb.append(key).append(": ").append(data.get(key)).append('\n');
            }
        }
        ((TextView) view.findViewById(R.id.tv_content)).setText(sb);
        return view;
    }
}
