package unnamed; public class FontProgram { }
