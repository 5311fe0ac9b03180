package unnamed; public class PdfDocument { }
