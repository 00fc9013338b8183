package com.belvozo.jira.exporter.service.export;

import com.belvozo.jira.exporter.model.ExportData;

/**
 * Common contract for every export format; each implementation returns the name of the generated
 * file, not its full path.
 */
public interface ExportService
{

    /**
     * Método responsável por exportar o conteúdo (algum formato de arquivo) e retornar o nome do
     * arquivo gerado.
     *
     * @param exportData
     * @return nome do arquivo gerado
     * @throws Exception
     */
    String export(ExportData exportData) throws Exception;

}
