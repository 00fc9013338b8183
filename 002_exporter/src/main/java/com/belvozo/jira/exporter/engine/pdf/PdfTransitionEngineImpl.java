/*
 * Converts the transitions that TransitionManager reports for one issue into TransitionModelPdf
 * rows for the PDF transitions section. Each value passes through its matching render service, so
 * keys, statuses, durations, users and dates are stored as their PDF renderings. The transition
 * count is rendered to text and then parsed back into an int.
 */
package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.manager.transition.TransitionManager;
import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;
import com.belvozo.jira.exporter.model.transitions.out.TransitionModelPdf;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.KeyRenderService;
import com.belvozo.jira.exporter.service.field.render.NumberRenderService;
import com.belvozo.jira.exporter.service.field.render.StatusRenderService;
import com.belvozo.jira.exporter.service.field.render.TimestampRenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfTransitionEngineImpl implements PdfTransitionEngine {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	private TransitionManager transitionManager;
	private UserRenderService userRenderService;
	private DateRenderService dateRenderService;
	private TimestampRenderService timestampRenderService;
	private StatusRenderService statusRenderService;
	private KeyRenderService keyRenderService;
	private NumberRenderService numberRenderService;
	
	public PdfTransitionEngineImpl(TransitionManager transitionManager, UserRenderService userRenderService,
			DateRenderService dateRenderService, TimestampRenderService timestampRenderService,
			StatusRenderService statusRenderService, KeyRenderService keyRenderService,
			NumberRenderService numberRenderService) {

		this.transitionManager = transitionManager;
		this.userRenderService = userRenderService;
		this.dateRenderService = dateRenderService;		
		this.timestampRenderService = timestampRenderService;
		this.statusRenderService = statusRenderService;
		this.keyRenderService = keyRenderService;
		this.numberRenderService = numberRenderService;
	}

	@Override
	public List<TransitionModelPdf> get(Issue issue) {
	
		// The result is iterated directly, so an empty list yields an empty result list.
		List<TransitionModel> transitions = transitionManager.get(issue, false);
		List<TransitionModelPdf> transitionsPdf = new ArrayList<>();
		
		for (TransitionModel transitionModel : transitions) {
			
			TransitionModelPdf transitionModelPdf = new TransitionModelPdf();
			
			transitionModelPdf.setIssuekey(keyRenderService.renderPdf(transitionModel.getIssueKey()));			
			// Origin and target each take a status and a duration, and both sides use the same
			// status and timestamp services.
			transitionModelPdf.setOriginStatus(statusRenderService.renderPdf(transitionModel.getOriginStatus()));	
			transitionModelPdf.setOriginDuration(timestampRenderService.renderPdf(transitionModel.getOriginDuration()));
			transitionModelPdf.setTargetStatus(statusRenderService.renderPdf(transitionModel.getTargetStatus()));
			transitionModelPdf.setTargetDuration(timestampRenderService.renderPdf(transitionModel.getTargetDuration()));
			transitionModelPdf.setUser(userRenderService.renderPdf(transitionModel.getUser()));
			transitionModelPdf.setDate(dateRenderService.renderPdf(transitionModel.getDate()));
			// The model needs an int here, so the rendered text is parsed, and anything unparsable
			// becomes 0.
			transitionModelPdf.setTimes(stringToInt(numberRenderService.renderPdf(transitionModel.getTimes())));
			
			transitionsPdf.add(transitionModelPdf);
		}
		
		return transitionsPdf;
	}
	
	/**
	 * Returns 0 for null, empty or non-numeric input because any throwable from parsing is
	 * swallowed; for example "3" gives 3, while "1,000" or "" give 0.
	 */
	private int stringToInt(String data) {
		
		int number = 0;
		
		try {
			number = Integer.parseInt(data);
		} catch (Throwable e) {}
		
		return number;
	}
}
