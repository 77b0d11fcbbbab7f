/*
 * Robolectric tests of the help-centre list fragments against the provider that ZendeskConfig
 * hands out. setUp fills that provider with two categories, two sections and three articles, then
 * builds a host activity that implements the fragments' selection listeners and records each pick
 * in order. attach shows one fragment at a time and runs the main looper, which is where the
 * provider's answer reaches the fragment. titles then reads the shown rows back through the list's
 * adapter. The tests cover listing by parent id, label and search text, the error state, row
 * clicks, the contact button, and an answer that arrives after its fragment was removed.
 */
package com.zendesk.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendesk.sdk.R;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.impl.HelpCenterProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterFragmentsTest {

    /** Hosts the fragments, and records what they report back. */
    public static class HostActivity extends Activity
            implements CategoriesListFragment.OnCategoryListFragmentListener,
            SectionsListFragment.OnSectionListFragmentListener, OnArticleListFragmentListener {
        /**
         * Holds category and section ids as Long and articles as Article objects, in the order the
         * callbacks arrive; pickingARowTellsTheActivityTheItemPicked reads entries 0 and 1.
         */
        final List<Object> selected = new ArrayList<Object>();

        @Override
        public void onCategorySelected(Long categoryId) {
            selected.add(categoryId);
        }

        @Override
        public void onSectionSelected(Long sectionId) {
            selected.add(sectionId);
        }

        @Override
        public void onArticleSelected(Article article) {
            selected.add(article);
        }
    }

    private HelpCenterProvider helpCenter;
    private HostActivity activity;

    @Before
    public void setUp() {
        helpCenter = ZendeskConfig.INSTANCE.provider().helpCenterProvider();
        // The provider is reached through the static INSTANCE and can outlive a single test, so it
        // is cleared before each test is given the same data.
        helpCenter.clear();
        helpCenter.addCategory(new Category(1L, "Getting started"));
        helpCenter.addCategory(new Category(2L, "Payments"));
        // The second argument is the parent id: SectionsListFragment.newInstance(1L) is expected
        // to list only "Your first hero", and ArticlesListFragment.newInstance(10L) only the two
        // articles added with 10L.
        helpCenter.addSection(new Section(10L, 1L, "Your first hero"));
        helpCenter.addSection(new Section(20L, 2L, "Refunds"));
        helpCenter.addArticle(new Article(100L, 10L, "Choosing a hero", "heroes"));
        // The trailing strings act as labels: a search by "levels" is expected to give only this
        // article.
        helpCenter.addArticle(new Article(101L, 10L, "Levelling up", "heroes", "levels"));
        helpCenter.addArticle(new Article(200L, 20L, "Asking for a refund", "payments"));
        // setup() drives the activity through its start-up, so fragment transactions can be
        // committed on it.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Adds the fragment to the activity and lets the help centre's answer arrive. */
    private <T extends Fragment> T attach(T fragment) {
        // commitNow applies the replace at once, so each call leaves only the new fragment in the
        // content view.
        activity.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        // Runs the pending main-looper tasks. Without this step the provider's answer would not
        // yet have reached the fragment, and its list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The title that a row shows: the row itself, or its title view. */
    private static String rowTitle(View row) {
        // Tries the row itself first, then each title id in turn; when more than one id is found,
        // the last one wins. When no id is found, title stays null and getText throws, which fails
        // the test.
        TextView title = row instanceof TextView ? (TextView) row : null;
        if (title == null) {
            for (int id : new int[] {R.id.support_category_title, R.id.support_section_title,
                    R.id.support_article_title}) {
                if (row.findViewById(id) != null) {
                    title = (TextView) row.findViewById(id);
                }
            }
        }
        return title.getText().toString();
    }

    private static List<String> titles(SupportListFragment fragment) {
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build every row afresh.
            texts.add(rowTitle(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /** The README's example: each fragment, attached to an activity, lists the help centre's items. */
    @Test
    public void eachFragmentListsTheHelpCentreItems() {
        assertEquals(List.of("Getting started", "Payments"),
                titles(attach(CategoriesListFragment.newInstance())));
        assertEquals(List.of("Your first hero"), titles(attach(SectionsListFragment.newInstance(1L))));
        assertEquals(List.of("Choosing a hero", "Levelling up"),
                titles(attach(ArticlesListFragment.newInstance(10L))));
        assertEquals(List.of("Levelling up"),
                titles(attach(LabeledArticlesListFragment.newInstance(new String[] {"levels"}))));
        assertEquals(List.of("Asking for a refund"),
                titles(attach(ArticlesSearchResultsFragment.newInstance("REFUND"))));
    }

    @Test
    public void categoriesFragmentShowsItsErrorMessageWhenTheRequestFails() {
        // Requests now fail with code 503. The fragment is expected to set no adapter, show its
        // error string in android.R.id.empty and hide its progress view.
        helpCenter.setOutage(new ErrorResponse("offline", 503));
        CategoriesListFragment fragment = attach(CategoriesListFragment.newInstance());

        assertNull(fragment.getListAdapter());
        TextView empty = (TextView) fragment.getView().findViewById(android.R.id.empty);
        assertEquals(activity.getString(R.string.categories_list_fragment_error_message), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.categories_list_fragment_progress).getVisibility());
    }

    @Test
    public void pickingARowTellsTheActivityTheItemPicked() {
        CategoriesListFragment categories = attach(CategoriesListFragment.newInstance());
        // Position 1 is the second category, "Payments", so the first entry recorded should be its
        // id, 2L.
        categories.getListView().performItemClick(null, 1, 0);
        ArticlesSearchResultsFragment search = attach(ArticlesSearchResultsFragment.newInstance("hero"));
        // For "hero", the first result is expected to be "Choosing a hero", which becomes the
        // second entry recorded.
        search.getListView().performItemClick(null, 0, 0);

        assertEquals(2L, activity.selected.get(0));
        assertEquals("Choosing a hero", ((Article) activity.selected.get(1)).getName());
    }

    @Test
    public void searchResultsContactButtonOpensTheContactScreen() {
        ArticlesSearchResultsFragment search = attach(ArticlesSearchResultsFragment.newInstance("hero"));
        search.getView().findViewById(R.id.articles_search_results_fragment_contact).performClick();

        assertEquals(ContactZendeskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnswerArrivingAfterTheFragmentLeftIsDropped() {
        CategoriesListFragment fragment = CategoriesListFragment.newInstance();
        // The test commits directly rather than through attach, so the looper is not run. The
        // provider's answer is still pending when the fragment is removed.
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();

        // Had the answer reached the fragment, its list, which is gone, would throw here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.getView());
    }
}
