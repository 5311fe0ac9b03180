package unnamed; public class ImageStreamReader { }
