package unnamed; public class TextRun2 { }
