// Build step of 002_exporter (run by exec-maven-plugin at process-classes): compiles the PDF reports
// pdf/{issues,comments,transitions}.jrxml to {a4,a3}-{portrait,landscape}-<report>.jasper, the names PdfEngineImpl loads.

import java.io.File;

import net.sf.jasperreports.components.list.DesignListContents;
import net.sf.jasperreports.components.list.ListComponent;
import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JRDesignComponentElement;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class CompileReports {

    /** Size, orientation, page width and height in points, and the issue columns on a page (PdfEngineImpl's count plus the key). */
    private static final Object[][] FORMATS = {
            {"a4", "portrait", 595, 842, 7}, {"a4", "landscape", 842, 595, 10},
            {"a3", "portrait", 842, 1191, 10}, {"a3", "landscape", 1191, 842, 14}};

    /**
     * args[0] is the folder holding the .jrxml sources and args[1] the output folder, which is
     * created if needed. Every report is compiled once per size and orientation, so 12 .jasper
     * files come out.
     */
    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        out.mkdirs();
        for (String report : new String[] {"issues", "comments", "transitions"}) {
            for (Object[] format : FORMATS) {
                // The design is loaded again for every format because scale changes the elements
                // in place. Reusing one design would apply each format's factor on top of the
                // previous one.
                JasperDesign design = JRXmlLoader.load(new File(args[0], report + ".jrxml"));
                int columnWidth = (Integer) format[2] - design.getLeftMargin() - design.getRightMargin();
                // Worked example: if both margins were 20 and the design's column width 555, then
                // A3 landscape gives 1191 - 40 = 1151, and the factor is 1151 / 555, about 2.07.
                double factor = (double) columnWidth / design.getColumnWidth();
                design.setPageWidth((Integer) format[2]);
                design.setPageHeight((Integer) format[3]);
                design.setColumnWidth(columnWidth);
                design.setOrientation("portrait".equals(format[1]) ? OrientationEnum.PORTRAIT : OrientationEnum.LANDSCAPE);
                // Only the first band of the detail section is resized. Title, column header and
                // page footer are skipped when the design has none.
                for (JRBand band : new JRBand[] {design.getTitle(), design.getColumnHeader(), design.getDetailSection().getBands()[0], design.getPageFooter()}) {
                    if (band != null) {
                        // The cell width uses integer division, so any remainder is dropped. With
                        // the same margins, A4 portrait gives 555 / 7 = 79.
                        scale(band.getElements(), factor, columnWidth / (Integer) format[4]);
                    }
                }
                JasperCompileManager.compileReportToFile(design, new File(out, format[0] + "-" + format[1] + "-" + report + ".jasper").getPath());
            }
        }
    }

    /** Widens the elements to the page; the cells of a horizontal list (one per issue column) get cellWidth. */
    private static void scale(JRElement[] elements, double factor, int cellWidth) {
        for (JRElement element : elements) {
            JRDesignElement design = (JRDesignElement) element;
            // The left and right edges are each scaled and rounded, and the width is their
            // difference, so elements that touched still touch. For example, x=100, width=50 at
            // factor 1.5 becomes x=150, right edge 225, width 75.
            int x = (int) Math.round(design.getX() * factor);
            design.setWidth((int) Math.round((design.getX() + design.getWidth()) * factor) - x);
            design.setX(x);
            if (design instanceof JRDesignComponentElement && ((JRDesignComponentElement) design).getComponent() instanceof ListComponent) {
                DesignListContents contents = (DesignListContents) ((ListComponent) ((JRDesignComponentElement) design).getComponent()).getContents();
                // List contents with no fixed width scale like the page. Contents with a width are
                // scaled to the cell width instead: width 80 with cellWidth 79 gives factor
                // 0.9875. Their width is set only after the elements, because the factor needs the
                // old width.
                if (contents.getWidth() == null) {
                    scale(contents.getElements(), factor, cellWidth);
                } else {
                    scale(contents.getElements(), (double) cellWidth / contents.getWidth(), cellWidth);
                    contents.setWidth(cellWidth);
                }
            }
        }
    }
}
