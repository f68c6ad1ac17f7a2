/*
 * Reads the visitor's message, the visitor id and isAi from the extras, builds a robot page and an
 * inside page, shows the robot page first and searches the message. search sends the key to
 * whichever page's tab is selected, calling the method that page's class offers. The pages read
 * and set the shared word through setSearchText, getSearchKey and getSearchText. The screen closes
 * when "smart_reply_close" arrives on the event bus.
 */
package com.sobot.custom.activity.talk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.fragment.talk.AiInsideKnowledgeFragment;
import com.sobot.custom.fragment.talk.InsideKnowledgeFragment;
import com.sobot.custom.fragment.talk.RobotKnowledgeFragment;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

/**
 * 智能回复: searches the robot knowledge base, the internal knowledge base or the AI knowledge
 * base (isAi) for an answer to a visitor's message. The pages hand their pick back with result
 * 201 and close this screen.
 */
public class IntelligenceReplyActivity extends TitleActivity implements View.OnClickListener {

    private EditText etSearch;
    private TextView tabRobot;
    private TextView tabInside;
    /**
     * Starts as the "content" extra. It is then replaced by each non-empty key searched, or by a
     * page calling setSearchText.
     */
    private String searchText;
    private String visitorId;
    private Fragment robotFragment;
    private Fragment insideFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence_reply);
        setTitle(getString("online_intelligent_reply"));
        Bundle bundle = getIntent().getExtras();
        // Without extras, isAi stays false and searchText and visitorId stay null, so the first
        // search is skipped.
        boolean isAi = false;
        if (bundle != null) {
            searchText = bundle.getString("content");
            visitorId = bundle.getString("visitorId");
            isAi = bundle.getBoolean("isAi", false);
        }
        etSearch = (EditText) findViewById(R.id.et_intelligence_search);
        tabRobot = (TextView) findViewById(R.id.tv_tab_robot);
        tabInside = (TextView) findViewById(R.id.tv_tab_inside);
        tabRobot.setOnClickListener(this);
        tabInside.setOnClickListener(this);
        if (!TextUtils.isEmpty(searchText)) {
            etSearch.setText(searchText);
        }
        // Only the AI page gets the visitor id, passed as the "userId" argument; the plain inside
        // page is created without arguments.
        if (isAi) {
            // The AI knowledge base answers on its own; the robot tab stays available.
            Bundle args = new Bundle();
            args.putString("userId", visitorId);
            insideFragment = new AiInsideKnowledgeFragment();
            insideFragment.setArguments(args);
        } else {
            insideFragment = new InsideKnowledgeFragment();
        }
        robotFragment = new RobotKnowledgeFragment();
        // Shown first, so tabRobot is already selected when the first search picks its page.
        show(robotFragment);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only the search key, searches the trimmed box text, and
                // returning true consumes the event.
                search(getSearchKey());
                return true;
            }
        });
        search(searchText);
        // the AI pages hand their pick to the chat room over the bus, then ask this screen to close
        SobotLiveEventBus.get("smart_reply_close").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        });
    }

    /** Runs the word on the page shown now; a page not yet on screen searches when it starts. */
    private void search(String key) {
        // Empty keys are ignored, so searchText keeps its last value.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        searchText = key;
        // The page is chosen from the tab selection flags that show sets at once, not from the
        // fragment that is actually attached.
        Fragment shown = tabRobot.isSelected() ? robotFragment : insideFragment;
        if (shown instanceof RobotKnowledgeFragment) {
            ((RobotKnowledgeFragment) shown).searchReplyByKeyword(key, visitorId);
        } else if (shown instanceof InsideKnowledgeFragment) {
            ((InsideKnowledgeFragment) shown).innerInternalChat(key);
        } else if (shown instanceof AiInsideKnowledgeFragment) {
            ((AiInsideKnowledgeFragment) shown).innerInternalChat(key);
        }
    }

    private void show(Fragment fragment) {
        // The replace runs later and may be dropped if the state was already saved, while the tab
        // flags below change right away.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_intelligence_container, fragment).commitAllowingStateLoss();
        tabRobot.setSelected(fragment == robotFragment);
        tabInside.setSelected(fragment == insideFragment);
    }

    @Override
    public void onClick(View v) {
        if (v == tabRobot) {
            show(robotFragment);
        } else if (v == tabInside) {
            show(insideFragment);
        }
        // the page comes up after the switch is carried out; then it searches the box's word
        etSearch.post(new Runnable() {
            @Override
            public void run() {
                search(getSearchKey());
            }
        });
    }

    /** A page's search word, shown in the shared search box. */
    public void setSearchText(String text) {
        searchText = text;
        // Only writes the box when the text differs, so the same word does not reset the box; a
        // null is stored in searchText but never put in the box.
        if (etSearch != null && text != null && !text.equals(etSearch.getText().toString())) {
            etSearch.setText(text);
        }
    }

    /** What is in the search box now. */
    public String getSearchKey() {
        // Before onCreate has found the box, falls back to searchText.
        return etSearch == null ? searchText : etSearch.getText().toString().trim();
    }

    /** The visitor message this screen was opened for (or the last word searched). */
    public String getSearchText() {
        return searchText;
    }
}
