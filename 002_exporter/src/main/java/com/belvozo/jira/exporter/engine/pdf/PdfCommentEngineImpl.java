/*
 * Converts an issue's comments into PDF-ready comment models in which every field is already a
 * rendered string. get fetches the comments from the comment manager, then builds one
 * CommentModelPdf per comment in the same order. It uses the key, user and date render services
 * for those fields and the string render service for the security value and the body. Nothing is
 * caught here, so an exception from the manager or any renderer aborts the whole list rather than
 * blanking one field.
 */
package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.manager.comment.CommentManager;
import com.belvozo.jira.exporter.model.comments.in.CommentModel;
import com.belvozo.jira.exporter.model.comments.out.CommentModelPdf;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.KeyRenderService;
import com.belvozo.jira.exporter.service.field.render.StringRenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation for {@link PdfCommentEngine}
 *
 */
public class PdfCommentEngineImpl implements PdfCommentEngine {

    private Logger log = LoggerFactory.getLogger(getClass());

    private CommentManager commentManager;

    private UserRenderService userRenderService;
    private DateRenderService dateRenderService;
    private KeyRenderService keyRenderService;
    private StringRenderService stringRenderService;

    public PdfCommentEngineImpl( //
                                 final CommentManager commentManager, //
                                 final KeyRenderService keyRenderService, //
                                 final UserRenderService userRenderService, //
                                 final DateRenderService dateRenderService, //
                                 final StringRenderService stringRenderService) {

        this.commentManager = commentManager;
        this.keyRenderService = keyRenderService;
        this.userRenderService = userRenderService;
        this.dateRenderService = dateRenderService;
        this.stringRenderService = stringRenderService;
    }

    /**
     * Returns the comment list of an issue.
     */
    @Override
    public List<CommentModelPdf> get(Issue issue) {

        // An empty comment list yields an empty result.
        List<CommentModel> commentsList = commentManager.get(issue);
        List<CommentModelPdf> commentsPdf = new ArrayList<>();

        for (CommentModel comment : commentsList) {
            CommentModelPdf commentModelPdf = new CommentModelPdf();

            commentModelPdf.setIssuekey(keyRenderService.renderPdf(comment.getIssueKey()));
            commentModelPdf.setAuthor(userRenderService.renderPdf(comment.getAuthor()));
            commentModelPdf.setDate(dateRenderService.renderPdf(comment.getDate()));
            commentModelPdf.setSecurity(stringRenderService.renderPdf(comment.getSecurity()));
            // The body is taken from getBodyPlain and passed through the same string renderer as
            // the security value.
            commentModelPdf.setBody(stringRenderService.renderPdf(comment.getBodyPlain()));

            // Adding each model as soon as it is built keeps the output order identical to the
            // manager's list.
            commentsPdf.add(commentModelPdf);
        }

        return commentsPdf;
    }

}
