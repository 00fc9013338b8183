/*
 * Declares the three outputs each field renderer produces for one field model: an Excel cell added
 * to a row, CSV values and PDF text.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.model.field.FieldModel;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public interface RenderService<T extends FieldModel> {
    Cell renderExcel(T model, Row row);
    List<String> renderCsv(T model);
    String renderPdf(T model);
}
