/*
 * Turns each comment of an issue into one CSV string of four parts joined by semicolons: date,
 * author, security level and body. Each part is rendered by the matching render service, and only
 * the first rendered string is kept. Comments keep the order CommentManager returns them in.
 */
package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.manager.comment.CommentManager;
import com.belvozo.jira.exporter.model.comments.in.CommentModel;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.model.field.StringModel;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.StringRenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link CsvCommentEngine}.
 */
public class CsvCommentEngineImpl implements CsvCommentEngine {

    private CommentManager commentManager;
    private UserRenderService userRenderService;
    private DateRenderService dateRenderService;
    private StringRenderService stringRenderService;

    public CsvCommentEngineImpl(CommentManager commentManager, UserRenderService userRenderService, DateRenderService dateRenderService, StringRenderService stringRenderService) {
        this.commentManager = commentManager;
        this.userRenderService = userRenderService;
        this.dateRenderService = dateRenderService;
        this.stringRenderService = stringRenderService;
    }

    @Override
    public List<String> getData(Issue issue) {
        String SECURITY = "Security: ";
        List<CommentModel> comments = commentManager.get(issue);
        List<String> commentValues = new ArrayList<String>();
        for(CommentModel comment : comments) {
            StringModel stringModelSecurity = comment.getSecurity();
            // This prefixes the comment's security model in place, so the CommentModel from the
            // manager is changed. A null level renders as "Security: null".
            stringModelSecurity.set(SECURITY + stringModelSecurity.get());
            // Raw casts let the typed render services fit getRendered's RenderService<FieldModel>
            // parameter. The result looks like "date;author;Security: level;body".
            commentValues.add(getRendered((RenderService) dateRenderService, comment.getDate()) + ";" +
                    getRendered((RenderService) userRenderService, comment.getAuthor()) + ";" +
                    getRendered((RenderService) stringRenderService, stringModelSecurity) + ";" +
                    getRendered((RenderService) stringRenderService, comment.getBody()));
        }
        return commentValues;
    }

    /**
     * Any failure, including an empty render list or a null model, gives an empty part, so the
     * three semicolons always remain.
     */
    private String getRendered(RenderService<FieldModel> renderService, FieldModel fieldModel) {
        try {
            return renderService.renderCsv(fieldModel).get(0);
        } catch (Exception e) {}
        return "";
    }
}
