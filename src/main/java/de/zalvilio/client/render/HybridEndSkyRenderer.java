/*
 * Draws a layered, slowly rotating End-style sky, and reuses it as an animated title-screen
 * background. The constructor builds six meshes once into GPU vertex buffers: a horizon cylinder,
 * two sets of fog billboards, two sets of star billboards and a flash quad. render draws five of
 * them with rotations driven by one angle, each in its own render pass on the main render target.
 * renderTitleBackground keeps its own clock from System.nanoTime, sets a temporary projection and
 * model-view, calls render, then overlays an end flash that gets new timing and direction every
 * 600-tick cycle. The one shared instance owns all buffers until close.
 */
package de.zalvilio.client.render;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class HybridEndSkyRenderer implements AutoCloseable {
    private static final Identifier HORIZON_TEXTURE = Identifier.parse("deadline:textures/sky/nebula_1.png");
    private static final Identifier NEBULA_1_TEXTURE = Identifier.parse("deadline:textures/sky/nebula_2.png");
    private static final Identifier NEBULA_2_TEXTURE = Identifier.parse("deadline:textures/sky/nebula_3.png");
    private static final Identifier STARS_TEXTURE = Identifier.parse("deadline:textures/sky/stars.png");
    private static final Identifier END_FLASH_TEXTURE = Identifier.withDefaultNamespace("textures/environment/celestial/end_flash.png");
    /**
     * All bits set, so every vertex is opaque white and the tint comes only from the color that
     * renderMeshTransform passes to writeTransform.
     */
    private static final int COLOR = -1;
    /**
     * Created when the class is first loaded, and the constructor then allocates GPU buffers, so
     * the render device must already exist at that point.
     */
    private static final HybridEndSkyRenderer INSTANCE = new HybridEndSkyRenderer();
    private static final ProjectionMatrixBuffer TITLE_SCREEN_PROJECTION_BUFFER = new ProjectionMatrixBuffer("Deadline title sky");
    /**
     * Radians per second added to the title sky angle; one full turn takes about 2π / 0.0125 ≈ 503
     * seconds.
     */
    private static final float TITLE_SKY_ROTATION_SPEED = 0.0125F;
    /**
     * Angular frequencies for the small sine and cosine wobbles of the title camera, not angles
     * themselves.
     */
    private static final float TITLE_TILT_SPEED = 0.14F;
    private static final float TITLE_CAMERA_PAN_SPEED = 0.045F;
    private static final float TITLE_SWAY_SPEED = 0.09F;
    private static final float TITLE_ROLL_SPEED = 0.06F;
    /**
     * At 20 ticks per second, the 600-tick flash period lasts 30 seconds of title time.
     */
    private static final float TITLE_FLASH_TICKS_PER_SECOND = 20.0F;
    private static final float TITLE_FLASH_PERIOD_TICKS = 600.0F;

    private final Minecraft minecraft;
    private final Mesh horizon;
    private final Mesh nebula1;
    private final Mesh nebula2;
    private final Mesh starsTexturedA;
    private final Mesh starsTexturedB;
    private final Mesh endFlashQuad;
    private final Vector3f axisA;
    private final Vector3f axisB;
    /**
     * Sentinel for "no frame seen yet", so the first title frame advances time by zero.
     */
    private long titleLastFrameNanos = Long.MIN_VALUE;
    private float titleTimeSeconds;
    private float titleSkyAngle;
    private float titleFlashTicks;
    /**
     * Sentinel that never equals a real cycle index, so the first update always runs the cycle-0
     * setup.
     */
    private long titleFlashCycleIndex = Long.MIN_VALUE;
    private int titleFlashDelayTicks;
    /**
     * These starting values are overwritten by the first deadline$updateTitleFlashState call,
     * which runs before any flash strength is read.
     */
    private int titleFlashDurationTicks = 120;
    private float titleFlashPitchDegrees = -24.0F;
    private float titleFlashYawDegrees = 8.0F;

    private HybridEndSkyRenderer() {
        this.minecraft = Minecraft.getInstance();
        // The horizon ignores the size, count and seed arguments and always builds 16 segments, 50
        // units above and below, at radius 180.
        this.horizon = this.buildMesh(0.0F, 0.0F, 0, 0L, RenderPipelines.END_SKY, (buffer, minSize, maxSize, count, seed) -> buildCylinder(buffer, 16, 50.0F, 180.0F));
        this.nebula1 = this.buildMesh(40.0F, 60.0F, 30, 11515L, RenderPipelines.END_SKY, this::buildFarFog);
        this.nebula2 = this.buildMesh(40.0F, 60.0F, 10, 14151L, RenderPipelines.END_SKY, this::buildFarFog);
        // count is the number of random attempts; the sphere test in buildUvStars drops some, so
        // fewer than 1000 quads are built. The two star layers differ only by seed.
        this.starsTexturedA = this.buildMesh(0.4F, 1.2F, 1000, 61354L, RenderPipelines.END_SKY, this::buildUvStars);
        this.starsTexturedB = this.buildMesh(0.4F, 1.2F, 1000, 61355L, RenderPipelines.END_SKY, this::buildUvStars);
        this.endFlashQuad = this.buildMesh(0.0F, 0.0F, 0, 0L, RenderPipelines.CELESTIAL, (buffer, minSize, maxSize, count, seed) -> buildEndFlashQuad(buffer));
        // Unlike the fixed mesh seeds, this random is unseeded, so the two star rotation axes
        // change from run to run.
        RandomSource random = RandomSource.createThreadLocalInstance();
        this.axisA = this.randomAxis(random);
        this.axisB = this.randomAxis(random);
    }

    public static HybridEndSkyRenderer getInstance() {
        return INSTANCE;
    }

    public static boolean shouldRender(SkyRenderState skyRenderState) {
        // True only for the END skybox with a moon phase present.
        return skyRenderState.moonPhase != null && skyRenderState.skybox == DimensionType.Skybox.END;
    }

    /**
     * sunAngle is used directly as a rotation angle in radians.
     */
    public void render(float sunAngle) {
        float time = sunAngle;
        float doubleTime = time * 2.0F;
        // Each layer spins about Y at its own rate and direction (time, -time, 2·time) and shares
        // one purple tint with a different alpha.
        this.renderMesh(HORIZON_TEXTURE, this.horizon, RenderPipelines.END_SKY, new Quaternionf().rotationXYZ(0.0F, time, 0.0F), 0.77F, 0.31F, 0.73F, 0.7F);
        this.renderMesh(NEBULA_1_TEXTURE, this.nebula1, RenderPipelines.END_SKY, new Quaternionf().rotationXYZ(0.0F, -time, 0.0F), 0.77F, 0.31F, 0.73F, 0.2F);
        this.renderMesh(NEBULA_2_TEXTURE, this.nebula2, RenderPipelines.END_SKY, new Quaternionf().rotationXYZ(0.0F, doubleTime, 0.0F), 0.77F, 0.31F, 0.73F, 0.2F);
        // The star layers turn about the random axes instead of Y; the second layer turns twice as
        // fast and is untinted.
        this.renderMesh(STARS_TEXTURE, this.starsTexturedA, RenderPipelines.END_SKY, new Quaternionf().setAngleAxis(time, this.axisA.x, this.axisA.y, this.axisA.z), 0.77F, 0.31F, 0.73F, 0.45F);
        this.renderMesh(STARS_TEXTURE, this.starsTexturedB, RenderPipelines.END_SKY, new Quaternionf().setAngleAxis(doubleTime, this.axisB.x, this.axisB.y, this.axisB.z), 1.0F, 1.0F, 1.0F, 0.42F);
    }

    public void renderTitleBackground(float partialTick) {
        Window window = this.minecraft.getWindow();
        // Skips the frame when the window size is not positive, which also keeps the aspect ratio
        // below from dividing by zero.
        if (window == null || window.getWidth() <= 0 || window.getHeight() <= 0) {
            return;
        }

        long currentFrameNanos = System.nanoTime();
        float dt = 0.0F;
        if (this.titleLastFrameNanos != Long.MIN_VALUE) {
            // Clamping to 0.05 s means a stall or pause advances the animation by at most one
            // twentieth of a second.
            dt = Mth.clamp((currentFrameNanos - this.titleLastFrameNanos) / 1_000_000_000.0F, 0.0F, 0.05F);
        }
        this.titleLastFrameNanos = currentFrameNanos;
        this.titleTimeSeconds += dt;
        // Wrapped into [0, 2π) so the angle stays small and keeps float precision over long
        // sessions.
        this.titleSkyAngle = Mth.positiveModulo(this.titleSkyAngle + dt * TITLE_SKY_ROTATION_SPEED, (float) (Math.PI * 2));
        this.titleFlashTicks += dt * TITLE_FLASH_TICKS_PER_SECOND;
        // Must run before the flash is drawn, so the delay, duration and angles match the current
        // cycle.
        this.deadline$updateTitleFlashState();

        float sunAngle = this.titleSkyAngle;
        // Tilt swings between 0.075 and 0.125 radians around a fixed downward offset.
        float tiltX = 0.10F + Mth.sin(this.titleTimeSeconds * TITLE_TILT_SPEED) * 0.025F;
        float introPan = Mth.sin(this.titleTimeSeconds * TITLE_CAMERA_PAN_SPEED) * 0.045F;
        float introSway = Mth.sin(this.titleTimeSeconds * TITLE_SWAY_SPEED) * 0.020F;
        float introRoll = Mth.cos(this.titleTimeSeconds * TITLE_ROLL_SPEED) * 0.020F;

        // 85 degree vertical field of view
        GpuBufferSlice projection = TITLE_SCREEN_PROJECTION_BUFFER.getBuffer(
                new Matrix4f().setPerspective(1.4835298F, (float) window.getWidth() / window.getHeight(), 0.05F, 256.0F)
        );
        // The projection and model-view are saved here and restored in finally, so later screen
        // rendering gets its own matrices back even if drawing throws.
        RenderSystem.backupProjectionMatrix();
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        modelView.pushMatrix();
        try {
            RenderSystem.setProjectionMatrix(projection, ProjectionType.PERSPECTIVE);
            modelView.identity();
            // rotationX replaces the whole matrix with a half turn about X, then the tilt, pan and
            // roll are applied on top of it.
            modelView.rotationX(Mth.PI);
            modelView.rotateX(tiltX);
            modelView.rotateY(introPan + introSway);
            modelView.rotateZ(introRoll);
            this.render(sunAngle);
            // Drawn after the sky layers so the flash lands over them.
            this.renderTitleEndFlash();
        } finally {
            modelView.popMatrix();
            RenderSystem.restoreProjectionMatrix();
        }
    }

    private void renderTitleEndFlash() {
        float flashStrength = this.deadline$titleFlashStrength();
        // Skips the draw at the very start and end of a flash, where the sine is near zero.
        if (flashStrength <= 0.001F) {
            return;
        }

        // Turns the quad toward the cycle's yaw and pitch, pushes it 100 units out along its local
        // Y, and widens it to 120 by 120. For the first cycle (pitch -28, yaw 10) this rotates
        // 170° about Y, then -62° about X.
        Matrix4f transform = new Matrix4f(RenderSystem.getModelViewMatrixCopy())
                .rotateY((float) Math.toRadians(180.0F - this.titleFlashYawDegrees))
                .rotateX((float) Math.toRadians(-90.0F - this.titleFlashPitchDegrees))
                .translate(0.0F, 100.0F, 0.0F)
                .scale(60.0F, 1.0F, 60.0F);
        this.renderMeshTransform(END_FLASH_TEXTURE, this.endFlashQuad, RenderPipelines.CELESTIAL, transform, 1.0F, 1.0F, 1.0F, flashStrength);
    }

    private void deadline$updateTitleFlashState() {
        // Example: 1250 ticks / 600 = 2.08, truncated to cycle 2.
        long cycleIndex = (long) (this.titleFlashTicks / TITLE_FLASH_PERIOD_TICKS);
        if (cycleIndex == this.titleFlashCycleIndex) {
            return;
        }

        this.titleFlashCycleIndex = cycleIndex;
        // Cycle 0 uses fixed values so the first flash appears soon and in a set direction; later
        // cycles are seeded.
        this.deadline$resetTitleFlashCycle(cycleIndex, cycleIndex == 0L);
    }

    private void deadline$resetTitleFlashCycle(long cycleIndex, boolean initialCycle) {
        if (initialCycle) {
            this.titleFlashDelayTicks = 18;
            this.titleFlashDurationTicks = 96;
            this.titleFlashPitchDegrees = -28.0F;
            this.titleFlashYawDegrees = 10.0F;
            return;
        }

        // The seed depends only on the cycle index, so a given cycle always gets the same flash;
        // the first value is drawn and discarded.
        RandomSource random = new LegacyRandomSource(10842L + cycleIndex);
        random.nextFloat();
        // Delay is floor(r × 201), giving 0 to 200 ticks into the cycle.
        this.titleFlashDelayTicks = Mth.floor(random.nextFloat() * (TITLE_FLASH_PERIOD_TICKS - 399.0F));
        // Since the delay is at most 200, 600 - delay is at least 400, so this always comes to
        // 380.
        int maxDuration = Math.min(380, (int) TITLE_FLASH_PERIOD_TICKS - this.titleFlashDelayTicks);
        // Duration is 100 + floor(r × 281), giving 100 to 380 ticks, so the flash always ends by
        // tick 580, inside its 600-tick cycle.
        this.titleFlashDurationTicks = 100 + Mth.floor(random.nextFloat() * (maxDuration - 99.0F));
        // Pitch falls in [-60, 10) degrees and yaw in [-180, 180).
        this.titleFlashPitchDegrees = -60.0F + random.nextFloat() * 70.0F;
        this.titleFlashYawDegrees = -180.0F + random.nextFloat() * 360.0F;
    }

    private float deadline$titleFlashStrength() {
        // Ticks elapsed since the current cycle began.
        float flashProgressTicks = this.titleFlashTicks - this.titleFlashCycleIndex * TITLE_FLASH_PERIOD_TICKS;
        float flashStart = this.titleFlashDelayTicks;
        float flashEnd = this.titleFlashDelayTicks + this.titleFlashDurationTicks;
        if (flashProgressTicks < flashStart || flashProgressTicks > flashEnd) {
            return 0.0F;
        }

        // Maps the flash window onto 0..π so strength rises and falls as a sine. For the first
        // cycle, progress 66 gives (66 - 18) × π / 96 = π/2, which is full strength 1.
        float flashAngle = (flashProgressTicks - flashStart) * Mth.PI / this.titleFlashDurationTicks;
        return Mth.sin(flashAngle);
    }

    private static float deadline$smooth(float value) {
        float clamped = Mth.clamp(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private void renderMesh(Identifier textureId, Mesh mesh, RenderPipeline pipeline, Quaternionf rotation, float red, float green, float blue, float alpha) {
        // The rotation is applied after the current model-view, so it turns the mesh within the
        // camera's space.
        Matrix4f transform = new Matrix4f(RenderSystem.getModelViewMatrixCopy()).rotate(rotation);
        this.renderMeshTransform(textureId, mesh, pipeline, transform, red, green, blue, alpha);
    }

    private void renderMeshTransform(Identifier textureId, Mesh mesh, RenderPipeline pipeline, Matrix4f transform, float red, float green, float blue, float alpha) {
        AbstractTexture texture = this.minecraft.getTextureManager().getTexture(textureId);
        var primitiveTopology = pipeline.getPrimitiveTopology();
        // The mesh stores only vertices; its indices come from the shared sequential index buffer
        // for the pipeline's topology, sized to the mesh's index count.
        RenderSystem.AutoStorageIndexBuffer indexBuffer = RenderSystem.getSequentialBuffer(primitiveTopology);
        GpuBuffer gpuBuffer = indexBuffer.getBuffer(mesh.indexCount());
        GpuTextureView colorTarget = this.minecraft.gameRenderer.mainRenderTarget().getColorTextureView();
        GpuTextureView depthTarget = this.minecraft.gameRenderer.mainRenderTarget().getDepthTextureView();
        // Packs the transform and the color/alpha tint into this frame's dynamic uniforms, which
        // the pass binds as DynamicTransforms.
        GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms()
                .writeTransform(transform, new Vector4f(red, green, blue, alpha), new Vector3f(), new Matrix4f());

        // Empty clear values mean the pass draws over the existing color and depth contents
        // instead of clearing them.
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Deadline hybrid sky",
                colorTarget,
                Optional.empty(),
                depthTarget,
                OptionalDouble.empty()
        )) {
            pass.setPipeline(pipeline);
            RenderSystem.bindDefaultUniforms(pass);
            pass.setUniform("DynamicTransforms", dynamicTransforms);
            pass.bindTexture("Sampler0", texture.getTextureView(), texture.getSampler());
            pass.setVertexBuffer(0, mesh.vertexBuffer().slice());
            pass.setIndexBuffer(gpuBuffer, indexBuffer.type());
            pass.drawIndexed(mesh.indexCount(), 1, 0, 0, 0);
        }
    }

    private Mesh buildMesh(float minSize, float maxSize, int count, long seed, RenderPipeline pipeline, BufferFactory factory) {
        PrimitiveTopology primitiveTopology = pipeline.getPrimitiveTopology();
        VertexFormat vertexFormat = pipeline.getVertexFormatBinding(0);
        // Reserves room for four vertices per requested quad, with at least 4096 bytes, so count 0
        // still gets a usable buffer.
        try (ByteBufferBuilder byteBuilder = new ByteBufferBuilder(Math.max(vertexFormat.getVertexSize() * Math.max(count, 1) * 4, 4096))) {
            BufferBuilder builder = new BufferBuilder(byteBuilder, primitiveTopology, vertexFormat);
            factory.build(builder, minSize, maxSize, count, seed);
            // Vertex data is uploaded to a GPU buffer, and the CPU-side MeshData is closed when
            // the block ends; only the buffer and index count are kept.
            try (MeshData meshData = builder.buildOrThrow()) {
                GpuBuffer vertexBuffer = RenderSystem.getDevice().createBuffer(() -> "Deadline hybrid sky vertex buffer", GpuBuffer.USAGE_VERTEX, meshData.vertexBuffer());
                return new Mesh(vertexBuffer, meshData.drawState().indexCount());
            }
        }
    }

    private Vector3f randomAxis(RandomSource random) {
        // Each component is in [0, 1), so every axis points into the positive octant before
        // normalizing.
        Vector3f axis = new Vector3f(random.nextFloat(), random.nextFloat(), random.nextFloat());
        axis.normalize();
        return axis;
    }

    private void buildUvStars(BufferBuilder builder, float minSize, float maxSize, int count, long seed) {
        // A fixed seed makes the star layout identical on every run.
        RandomSource random = new LegacyRandomSource(seed);
        for (int i = 0; i < count; i++) {
            float x = random.nextFloat() * 2.0F - 1.0F;
            float y = random.nextFloat() * 2.0F - 1.0F;
            float z = random.nextFloat() * 2.0F - 1.0F;
            // Size is drawn before the rejection test, so rejected attempts still use up random
            // values and change later stars.
            float size = this.randRange(minSize, maxSize, random);
            float length = x * x + y * y + z * z;
            // Keeping only points inside the unit sphere gives directions spread evenly before
            // they are projected to the shell; near-zero points are dropped to avoid dividing by
            // almost nothing.
            if (length >= 1.0F || length <= 0.001F) {
                continue;
            }

            // Normalizes to length 1, then scaling by 100 puts every star on a sphere of radius
            // 100.
            length = 1.0F / (float) Math.sqrt(length);
            x *= length;
            y *= length;
            z *= length;
            float dx = x * 100.0F;
            float dy = y * 100.0F;
            float dz = z * 100.0F;
            // Yaw and pitch of the direction are used to turn each quad so it faces the origin.
            float yaw = (float) Math.atan2(x, z);
            float sinYaw = (float) Math.sin(yaw);
            float cosYaw = (float) Math.cos(yaw);
            float pitch = (float) Math.atan2(Math.sqrt(x * x + z * z), y);
            float sinPitch = (float) Math.sin(pitch);
            float cosPitch = (float) Math.cos(pitch);
            // A random spin about the view direction keeps star sprites from all lining up.
            float rotation = random.nextFloat() * (float) Math.PI * 2.0F;
            float sinRot = (float) Math.sin(rotation);
            float cosRot = (float) Math.cos(rotation);
            // Picks one of four horizontal strips of the stars texture. Example: nextInt(4) = 2
            // gives v from 0.5 to 0.75.
            float vOffset = random.nextInt(4) / 4.0F;

            for (int corner = 0; corner < 4; corner++) {
                // Corners 0..3 map to (-s,-s), (-s,+s), (+s,+s), (+s,-s), so the quad is drawn in
                // order around its edge.
                float localX = ((corner & 2) - 1) * size;
                float localY = ((corner + 1 & 2) - 1) * size;
                float rotX = localX * cosRot - localY * sinRot;
                float rotY = localY * cosRot + localX * sinRot;
                float finalY = rotX * sinPitch;
                float finalX = -rotX * cosPitch;
                float vertexX = finalX * sinYaw - rotY * cosYaw;
                float vertexZ = rotY * sinYaw + finalX * cosYaw;
                // u goes 0,0,1,1 and the strip-local v goes 0,1,1,0, matching the corner order
                // above.
                float u = (corner >> 1) & 1;
                float v = ((corner + 1 >> 1) & 1) / 4.0F + vOffset;
                builder.addVertex(dx + vertexX, dy + finalY, dz + vertexZ).setUv(u, v).setColor(COLOR);
            }
        }
    }

    private void buildFarFog(BufferBuilder builder, float minSize, float maxSize, int count, long seed) {
        RandomSource random = new LegacyRandomSource(seed);
        for (int i = 0; i < count; i++) {
            float x = random.nextFloat() * 2.0F - 1.0F;
            // y spans only half the range of x and z, so fog patches cluster nearer the horizon
            // than the stars do.
            float y = random.nextFloat() - 0.5F;
            float z = random.nextFloat() * 2.0F - 1.0F;
            float size = this.randRange(minSize, maxSize, random);
            float length = x * x + y * y + z * z;
            if (length >= 1.0F || length <= 0.001F) {
                continue;
            }

            // Scaling by 2 instead of 1 puts the fog on a radius-200 shell, farther out than the
            // stars.
            length = 2.0F / (float) Math.sqrt(length);
            // Doubling gives half-widths of 80 to 120, so each patch is 160 to 240 units across.
            size *= 2.0F;
            x *= length;
            y *= length;
            z *= length;
            float dx = x * 100.0F;
            float dy = y * 100.0F;
            float dz = z * 100.0F;
            float yaw = (float) Math.atan2(x, z);
            float sinYaw = (float) Math.sin(yaw);
            float cosYaw = (float) Math.cos(yaw);
            float pitch = (float) Math.atan2(Math.sqrt(x * x + z * z), y);
            float sinPitch = (float) Math.sin(pitch);
            float cosPitch = (float) Math.cos(pitch);
            float rotation = random.nextFloat() * (float) Math.PI * 2.0F;
            float sinRot = (float) Math.sin(rotation);
            float cosRot = (float) Math.cos(rotation);

            for (int corner = 0; corner < 4; corner++) {
                float localX = ((corner & 2) - 1) * size;
                float localY = ((corner + 1 & 2) - 1) * size;
                float rotX = localX * cosRot - localY * sinRot;
                float rotY = localY * cosRot + localX * sinRot;
                float finalY = rotX * sinPitch;
                float finalX = -rotX * cosPitch;
                float vertexX = finalX * sinYaw - rotY * cosYaw;
                float vertexZ = rotY * sinYaw + finalX * cosYaw;
                float u = (corner >> 1) & 1;
                // Unlike the stars, each fog quad maps the whole texture.
                float v = (corner + 1 >> 1) & 1;
                builder.addVertex(dx + vertexX, dy + finalY, dz + vertexZ).setUv(u, v).setColor(COLOR);
            }
        }
    }

    private void buildCylinder(BufferBuilder builder, int segments, float height, float radius) {
        for (int i = 0; i < segments; i++) {
            // Consecutive segment edges share angles, so the 16 quads close into a full ring; u
            // runs from 0 to 1 once around it.
            float angle = i * (float) Math.PI * 2.0F / segments;
            float angle2 = (i + 1) * (float) Math.PI * 2.0F / segments;
            float x1 = (float) Math.sin(angle) * radius;
            float z1 = (float) Math.cos(angle) * radius;
            float x2 = (float) Math.sin(angle2) * radius;
            float z2 = (float) Math.cos(angle2) * radius;
            float u1 = (float) i / segments;
            float u2 = (float) (i + 1) / segments;
            // Bottom, top, top, bottom keeps the vertex order around each quad matching the star
            // and fog quads.
            builder.addVertex(x1, -height, z1).setUv(u1, 0.0F).setColor(COLOR);
            builder.addVertex(x1, height, z1).setUv(u1, 1.0F).setColor(COLOR);
            builder.addVertex(x2, height, z2).setUv(u2, 1.0F).setColor(COLOR);
            builder.addVertex(x2, -height, z2).setUv(u2, 0.0F).setColor(COLOR);
        }
    }

    private void buildEndFlashQuad(BufferBuilder builder) {
        // Unit square in the XZ plane at y = 0; renderTitleEndFlash moves and sizes it.
        builder.addVertex(-1.0F, 0.0F, -1.0F).setUv(0.0F, 0.0F).setColor(COLOR);
        builder.addVertex(1.0F, 0.0F, -1.0F).setUv(1.0F, 0.0F).setColor(COLOR);
        builder.addVertex(1.0F, 0.0F, 1.0F).setUv(1.0F, 1.0F).setColor(COLOR);
        builder.addVertex(-1.0F, 0.0F, 1.0F).setUv(0.0F, 1.0F).setColor(COLOR);
    }

    private float randRange(float min, float max, RandomSource random) {
        // Uniform value in [min, max).
        return min + random.nextFloat() * (max - min);
    }

    @Override
    public void close() {
        // Frees every vertex buffer and the shared projection buffer; after this the instance
        // cannot draw.
        this.horizon.vertexBuffer().close();
        this.nebula1.vertexBuffer().close();
        this.nebula2.vertexBuffer().close();
        this.starsTexturedA.vertexBuffer().close();
        this.starsTexturedB.vertexBuffer().close();
        this.endFlashQuad.vertexBuffer().close();
        TITLE_SCREEN_PROJECTION_BUFFER.close();
    }

    @FunctionalInterface
    private interface BufferFactory {
        /**
         * Shared builder signature, so buildMesh can fill the horizon, fog, star and flash meshes
         * the same way; lambdas ignore the arguments they don't need.
         */
        void build(BufferBuilder builder, float minSize, float maxSize, int count, long seed);
    }

    /**
     * A baked vertex buffer and the index count needed to draw it with the sequential index
     * buffer.
     */
    private record Mesh(GpuBuffer vertexBuffer, int indexCount) {
    }
}
