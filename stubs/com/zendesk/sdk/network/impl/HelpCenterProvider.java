/*
 * Stand-in for the help-centre SDK's help-centre provider and the service behind it (outside code
 * that can't be had here). It holds the help-centre content in memory and answers each request
 * from it on the main thread, later, as the service's answer would come. While an outage is set,
 * every request fails with it.
 */
package com.zendesk.sdk.network.impl;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class HelpCenterProvider {
    private final List<Category> categories = new ArrayList<Category>();
    private final List<Section> sections = new ArrayList<Section>();
    private final List<Article> articles = new ArrayList<Article>();
    private ErrorResponse outage;

    public synchronized void addCategory(Category category) {
        categories.add(category);
    }

    public synchronized void addSection(Section section) {
        sections.add(section);
    }

    public synchronized void addArticle(Article article) {
        articles.add(article);
    }

    /**
     * Empties the content and ends any outage.
     */
    public synchronized void clear() {
        categories.clear();
        sections.clear();
        articles.clear();
        outage = null;
    }

    /**
     * Makes every request fail with the given error, or, with null, answer again.
     */
    public synchronized void setOutage(ErrorResponse outage) {
        this.outage = outage;
    }

    public synchronized void getCategories(ZendeskCallback<List<Category>> callback) {
        answer(new ArrayList<Category>(categories), null, callback);
    }

    public synchronized void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        List<Section> found = new ArrayList<Section>();
        for (Section section : sections) {
            if (section.getCategoryId().equals(categoryId)) {
                found.add(section);
            }
        }
        answer(found, findCategory(categoryId) == null ? notFound("category", categoryId) : null, callback);
    }

    public synchronized void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        List<Article> found = new ArrayList<Article>();
        for (Article article : articles) {
            if (article.getSectionId().equals(sectionId)) {
                found.add(article);
            }
        }
        answer(found, findSection(sectionId) == null ? notFound("section", sectionId) : null, callback);
    }

    /**
     * Answers the articles that carry any of the query's labels.
     */
    public synchronized void listArticles(ListArticleQuery query, ZendeskCallback<List<SearchArticle>> callback) {
        String labels = query.getLabelNames();
        List<String> wanted = labels == null ? new ArrayList<String>() : Arrays.asList(labels.split(","));
        List<SearchArticle> found = new ArrayList<SearchArticle>();
        for (Article article : articles) {
            for (String label : article.getLabelNames()) {
                if (wanted.contains(label)) {
                    found.add(new SearchArticle(article));
                    break;
                }
            }
        }
        answer(found, null, callback);
    }

    /**
     * Answers the articles whose name holds the query, ignoring case.
     */
    public synchronized void searchArticles(String query, ZendeskCallback<List<SearchArticle>> callback) {
        String needle = query.toLowerCase(Locale.ROOT);
        List<SearchArticle> found = new ArrayList<SearchArticle>();
        for (Article article : articles) {
            if (article.getName().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(new SearchArticle(article));
            }
        }
        answer(found, null, callback);
    }

    private Category findCategory(Long id) {
        for (Category category : categories) {
            if (category.getId().equals(id)) {
                return category;
            }
        }
        return null;
    }

    private Section findSection(Long id) {
        for (Section section : sections) {
            if (section.getId().equals(id)) {
                return section;
            }
        }
        return null;
    }

    private static ErrorResponse notFound(String what, Long id) {
        return new ErrorResponse("No " + what + " with id " + id, 404);
    }

    private <T> void answer(final T result, ErrorResponse error, final ZendeskCallback<T> callback) {
        final ErrorResponse failure = outage != null ? outage : error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onError(failure);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
