package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The pictures of the API server stand-in, on its own address: a file uploaded to it (ServerState.files,
 * under /uploads/) as it was sent, and for any other path under /images/ (the seed's pictures) a plain
 * generated PNG of one colour, worked out from the path.
 */
final class Images implements Route {
    private final ServerState state;

    Images(ServerState state) {
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        byte[] file = state.files().get(request.path());
        if (file != null) {
            return Reply.raw("image/jpeg", file);
        }
        return request.path().startsWith("/images/") ? Reply.raw("image/png", picture(request.path())) : Reply.fail(0, "no such file");
    }

    private static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[120 * 80];
        Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
        image.setRGB(0, 0, 120, 80, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
